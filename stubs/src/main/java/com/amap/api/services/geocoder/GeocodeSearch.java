// Stand-in for the AMap search SDK (com.amap.api.services): reverse geocoding is an AMap cloud service, so it reports no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    /** Coordinates in AMap's own system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** No cloud is reachable: the listener hears, on the main thread, no result and an error code. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Log.i("GeocodeSearch", "no AMap cloud; no address for " + query);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_SERVICE_NOT_EXIST);
                }
            }
        });
    }
}
