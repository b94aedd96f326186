/*
 * Converts dp values to pixels using the screen density.
 */
package com.evlelix.grouplibs.modules.job.common;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DisplayUtil {

    /**
     * dp 换算为像素，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
