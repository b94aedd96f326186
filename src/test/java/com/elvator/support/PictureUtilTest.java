/*
 * Runs with Robolectric's native graphics so that real encoding and decoding take place. The test
 * writes a 3000 × 2000 PNG, calls PictureUtil.compress on its path, and reads the same file back.
 * It then checks that the longer side is at most 1280 and that the file now decodes as JPEG.
 */
package com.elvator.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The licence photo is shrunk in place before it is uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void largePhotoIsShrunkInPlace() throws Exception {
        File photo = folder.newFile("businesslisence.jpg");
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Written as PNG, so the JPEG type read back proves that the file was re-encoded.
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PictureUtil.compress(photo.getAbsolutePath());

        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the size and MIME type, without decoding pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), o);
        assertTrue(Math.max(o.outWidth, o.outHeight) <= 1280);
        assertEquals("image/jpeg", o.outMimeType);
    }
}
