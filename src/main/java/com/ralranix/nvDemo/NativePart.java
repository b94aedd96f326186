/*
 * Bridges Java to native code: loading the class loads the OpenCV and JNIpart libraries, and the
 * static native methods then pass frames, depth data and settings across as direct buffers and
 * arrays. The processing-mode constants are the codes the activities' menus store. Two helpers
 * manage a dump folder on external storage, one creating it and one moving a finished dump aside
 * under a timestamped name.
 */
package com.ralranix.nvDemo;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NativePart {
    /**
     * Mode codes 0 to 3; the activities assign these to their mode field from the options menu.
     */
    public static final int PROCESSING_MODE_CPU = 1;
    public static final int PROCESSING_MODE_NO_PROCESSING = 0;
    public static final int PROCESSING_MODE_OCL_DIRECT = 2;
    public static final int PROCESSING_MODE_OCL_OCV = 3;

    public static native ByteBuffer captureOneDump(ByteBuffer src, String path);

    public static native void closeCL();

    public static native String getColor(ByteBuffer ucInput, int col, int row, int stride);

    public static native int getDecision();

    public static native float getDepth(int col);

    public static native float[] getImudata();

    public static native int getLowerHeadTips();

    public static native int getLumen(ByteBuffer gray_img, int col, int row);

    public static native float getScaleDownRatio();

    public static native float getSenseDistance();

    public static native void init(int width, int height);

    public static native int initCL();

    public static native int processDepth(ByteBuffer disp32fb, float[] tones, int[] params);

    public static native int processFrame(int count);

    public static native int processGpu(ByteBuffer raw_in, ByteBuffer rgba_out, int[] params, float[] imu_data);

    public static native int processTrackline(ByteBuffer alpha, ByteBuffer grey, int[] params);

    public static native int reInit();

    public static native int setDump(int flag);

    public static native int setOutOptionPath(int path);

    public static native void setSenseDistance(float distance);

    public static native float[] splitFrame(ByteBuffer stereoframe, ByteBuffer left, int len, int size);

    public static native int startDump();

    public static native int stopDump();

    static {
        // Runs once when NativePart is first initialized, before any native method can be called;
        // if either library cannot be loaded, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("JNIpart");
    }

    /**
     * Where captures are dumped (ieye_input_left_/right_<name>.jpg); every reader uses this one.
     */
    public static final String DUMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/Download/Dana/dump/";

    public static void createDumpDirs() {
        String dumpPath = DUMP_DIR;
        File file = new File(dumpPath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders, so one call builds the whole path.
            file.mkdirs();
        }
    }

    public static void renameDumpDirs() {
        Log.d("nv demoe ", "rename dump dir ");
        String rootPath = "/storage/emulated/0/Download/Dana/";
        String filePath = rootPath + "dump/disp.yml";
        File dispFile = new File(filePath);
        // Only a dump folder that contains disp.yml is moved; otherwise the method does nothing.
        if (dispFile.exists()) {
            File del = new File(rootPath + "dump/");
            if (!del.exists()) {
                Log.d("nv demoe dump error", "can -------------not ----be---here ");
                return;
            }
            try {
                // Move the dump folder aside under a timestamped name
                SimpleDateFormat formatter = new SimpleDateFormat("_MM_dd_HH_mm_ss");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                // The pattern has no year, so the folder becomes Dana followed by _MM_dd_HH_mm_ss
                // under the root, and two renames within the same second produce the same name.
                File reName = new File(rootPath + "Dana" + str);
                del.renameTo(reName);
                File fold = new File(rootPath);
                // Makes sure the root exists after the move; the dump folder itself is rebuilt by
                // createDumpDirs, not here.
                fold.mkdirs();
            } catch (Exception e) {
                Log.d("nv demoe dump error", e.getMessage());
            }
        }
    }
}
