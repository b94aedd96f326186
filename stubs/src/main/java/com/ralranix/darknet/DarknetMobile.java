// Stand-in for the maker's native darknet/YOLO detector (com.ralranix.darknet): no engine, so it detects nothing.
package com.ralranix.darknet;

import android.content.Context;
import android.util.Log;

/**
 * The native detector library is not available here. A prediction returns no rows; callers read
 * each row as [?, label, score, xmin, ymin, xmax, ymax], so an empty array means nothing found.
 */
public final class DarknetMobile {
    private static DarknetMobile instance;

    private DarknetMobile() {
    }

    public static synchronized DarknetMobile getInstant(Context context) {
        if (instance == null) {
            instance = new DarknetMobile();
        }
        return instance;
    }

    public float[][] predict_by_detector_network(String jpgPath) {
        Log.i("DarknetMobile", "no detector engine; no detections for " + jpgPath);
        return new float[0][];
    }

    public void freeDetectorNetWork() {
    }
}
