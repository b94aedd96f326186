/*
 * Loads a raw resource fully into memory as text, logging read errors and returning empty text
 * instead of throwing.
 */
package com.ralranix.ieye.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's raw resources.
 */
public class FileUtil {

    /**
     * The raw resource as UTF-8 text, or "" when it cannot be read.
     */
    public static String readTxt(Context context, int rawRes) {
        try {
            // An unknown resource id throws Resources.NotFoundException, which is not an
            // IOException and so passes out of this method.
            InputStream in = context.getResources().openRawResource(rawRes);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                // Decoding happens only after all bytes are collected, so a multi-byte character
                // split across two reads is not broken.
                return bytes.toString("utf-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An empty resource also gives "", so callers cannot tell it apart from a failed read.
            return "";
        }
    }
}
