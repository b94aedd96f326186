/*
 * Location backend that speaks the current position through the TTS helper. It also asks a
 * navigation service in another package to replay its current prompt.
 */
package com.ralranix.ieye.activity.util.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.nvmap.nvMap;

public class AMapHelper implements LocationAdapter {

    private nvMap nvmap;
    private Context context;

    @Override
    public void init(Context context) {
        nvmap = nvMap.getInstance(context);
        this.context = context;
    }

    @Override
    public void startLocation() {
        // init must run first, since nvmap is set only there. When getMyLocation() on nvmap.wp
        // returns null, the lost-location string is spoken instead of the summary.
        if (nvmap.wp.getMyLocation() != null) {
            IEyeTTSHelper.getInstance().nvSpeak(getLocationInfo());
        } else {
            IEyeTTSHelper.getInstance().nvSpeak(context.getResources().getString(R.string.tts_loc_is_lost));
        }
    }

    @Override
    public String getLocationInfo() {
        return nvmap.wp.getMainInfo();
    }

    @Override
    public void naviCurPlay() {
        // Sends an explicit intent to the named service with an NVCURPLAY extra whose value is
        // empty.
        Intent intent = new Intent();
        intent.putExtra("NVCURPLAY", "");
        intent.setComponent(new ComponentName("com.ralranix.naviservice", "com.ralranix.naviservice.nvNaviService"));
        context.startService(intent);
    }
}
