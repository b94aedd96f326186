/*
 * Shrinks an image file in place with two decodes: the first reads only the size, and the second
 * decodes at a power-of-two sample rate chosen from that size. The result is written back over the
 * same path as JPEG.
 */
package com.elvator.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：长边缩到 MAX_SIDE 以内，按 JPEG 质量 QUALITY 写回原文件。
 */
public class PictureUtil {

    private static final int MAX_SIDE = 1280;

    private static final int QUALITY = 80;

    public static void compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a missing or undecodable file the bounds come back non-positive, and the file is
        // left untouched.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        int sample = 1;
        // The sample doubles until the long side fits. For a 4000x3000 image, 4000/2=2000 is still
        // over 1280, and 4000/4=1000 fits, so the sample is 4 and the decode gives about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // A null result means the full decode failed, and the file is left as it was.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        // The output overwrites the source path, so PNG or other input becomes JPEG bytes under
        // the old file name.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The recycle call runs in finally, so pixel memory is freed whether or not the write
            // succeeded.
            bitmap.recycle();
        }
    }
}
