package com.ralranix.ieye;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Test support (shadow for the iEye tests, see robolectric.properties): the phone's camera takes the picture the test puts in front of it (Robolectric's camera takes an empty one). */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {

    private static byte[] jpeg = new byte[0];

    /** What the lens sees next: a picture of one colour, as a JPEG (needs the native graphics mode). */
    public static void pointAt(int color) {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        pointAt(picture);
    }

    /** What the lens sees next: this picture, as a JPEG. */
    public static void pointAt(Bitmap picture) {
        // the native graphics' first buffer access here, on the main thread: made first by a worker decoding the
        // picture, it can abort the JVM ("JniConstants: Class not found: java/nio/FloatBuffer")
        picture.copyPixelsToBuffer(ByteBuffer.allocate(picture.getByteCount()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        jpeg = out.toByteArray();
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpegCallback != null) {
            jpegCallback.onPictureTaken(jpeg.clone(), ReflectionHelpers.<Camera>getField(this, "realCamera"));
        }
    }
}
