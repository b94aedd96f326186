/*
 * Forwards to android.util.Log under one tag. String.valueOf turns a null message into the text
 * "null", since Log rejects a null message.
 */
package com.evlelix.grouplibs.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志工具：统一的 TAG 写入系统日志
 */
public class UtilLog {

    private static final String TAG = "DMGroup";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * 短时提示，同时记入日志；可在任意线程调用，提示在主线程显示
     */
    public static void Toast(final Context context, final String msg) {
        Log.i(TAG, String.valueOf(msg));
        // Creates a new main-looper Handler on each call, so the toast appears even when called
        // from a worker thread; context is held until the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
