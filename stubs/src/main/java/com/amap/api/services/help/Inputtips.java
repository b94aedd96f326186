// Stand-in for the AMap search SDK (com.amap.api.services): input tips are an AMap cloud service, so it reports no result.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** No cloud is reachable: the listener hears, on the main thread, an empty list and an error code. */
    public void requestInputtipsAsyn() {
        Log.i("Inputtips", "no AMap cloud; no tips for " + query);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(new ArrayList<Tip>(), AMapException.CODE_AMAP_SERVICE_NOT_EXIST);
                }
            }
        });
    }
}
