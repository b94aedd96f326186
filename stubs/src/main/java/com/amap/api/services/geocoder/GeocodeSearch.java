// Stand-in for the AMap search SDK (com.amap.api.services): reverse geocoding, handed on to Android's Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;

import java.util.List;

/**
 * The address of a point comes from the phone's Geocoder (its asynchronous form, Android 13 and up). Without a
 * geocoding service the listener hears CODE_AMAP_SERVICE_NOT_EXIST, on a Geocoder error CODE_IO_EXCEPTION, and
 * for a point with no address CODE_SUCCESS with a result that holds none.
 */
public class GeocodeSearch {
    /** Coordinates in AMap's own system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The listener hears the result on the main thread. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        if (Build.VERSION.SDK_INT < 33 || !Geocoder.isPresent()) {
            Log.i("GeocodeSearch", "no geocoder on this phone; no address for " + query);
            post(null, AMapException.CODE_AMAP_SERVICE_NOT_EXIST);
            return;
        }
        geocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                post(new RegeocodeResult(addresses.isEmpty() ? null : new RegeocodeAddress(addresses.get(0))), AMapException.CODE_SUCCESS);
            }

            @Override
            public void onError(String message) {
                Log.w("GeocodeSearch", "no address for " + query + ": " + message);
                post(null, AMapException.CODE_IO_EXCEPTION);
            }
        });
    }

    private void post(final RegeocodeResult result, final int rCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        });
    }
}
