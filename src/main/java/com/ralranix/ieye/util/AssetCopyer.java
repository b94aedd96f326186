package com.ralranix.ieye.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Copies assets and streams to files, and reads assets and file digests.
 */
public class AssetCopyer {

    private final Context context;

    public AssetCopyer(Context context) {
        this.context = context;
    }

    /**
     * Copies every asset named in the list asset (one path per line) into the app's files folder
     * under the same path. Files already there are left alone.
     */
    public void copy(String listAsset) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(listAsset), "utf-8"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                String name = line.trim();
                if (name.isEmpty()) {
                    continue;
                }
                File file = new File(context.getFilesDir(), name);
                if (!file.exists()) {
                    copy(file, context.getAssets().open(name));
                }
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Writes the stream into the file, replacing it, and closes the stream.
     */
    public static void copy(File file, InputStream inputStream) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = inputStream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            inputStream.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Cannot rename " + tmp + " to " + file);
        }
    }

    /**
     * The file's MD5 in lowercase hex, or null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The whole asset as text, or "" when it cannot be read.
     */
    public static String readFile(Context context, String assetName, String charset) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(charset);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
