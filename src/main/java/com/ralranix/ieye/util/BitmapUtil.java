package com.ralranix.ieye.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap decoding, scaling, cropping, rotating, tinting and saving.
 */
public class BitmapUtil {

    public static Bitmap byteToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The bitmap turned clockwise by the given degrees; the same bitmap for 0.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales up or down so the longer side is maxSide, keeping the proportions. The result is
     * mutable, since results are drawn on.
     */
    public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        float ratio = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = scaleBitmap(bitmap, ratio);
        return scaled.isMutable() ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The centre part, 1/part of the width and of the height; the whole bitmap for part 1 or less.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int part) {
        if (part <= 1) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() / part);
        int height = Math.max(1, bitmap.getHeight() / part);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    /**
     * Writes the bitmap as a JPEG; false when the file cannot be written.
     */
    public static boolean saveJPEGToFile(String path, Bitmap bitmap) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The clockwise turn the picture's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path, Context context) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A copy in which every visible pixel takes the colour and keeps its own transparency.
     */
    public static Bitmap changeImageColor(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
