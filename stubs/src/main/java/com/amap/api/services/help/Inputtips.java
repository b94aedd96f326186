// Stand-in for the AMap search SDK (com.amap.api.services): input tips, handed on to Android's Geocoder (place-name search).
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

/**
 * The typed text (with the city, when there is one) is looked up by name with the phone's Geocoder (its asynchronous
 * form, Android 13 and up); each place found is a tip named by its feature name. Without a geocoding service the
 * listener hears an empty list and CODE_AMAP_SERVICE_NOT_EXIST, on a Geocoder error CODE_IO_EXCEPTION.
 */
public class Inputtips {
    /** How many places one request asks the Geocoder for. */
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
        geocoder = new Geocoder(context);
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** The listener hears the tips on the main thread. */
    public void requestInputtipsAsyn() {
        if (Build.VERSION.SDK_INT < 33 || !Geocoder.isPresent()) {
            Log.i("Inputtips", "no geocoder on this phone; no tips for " + query);
            post(new ArrayList<Tip>(), AMapException.CODE_AMAP_SERVICE_NOT_EXIST);
            return;
        }
        geocoder.getFromLocationName(query.placeName(), MAX_TIPS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<Tip> tips = new ArrayList<>();
                for (Address a : addresses) {
                    tips.add(new Tip(a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0)));
                }
                post(tips, AMapException.CODE_SUCCESS);
            }

            @Override
            public void onError(String message) {
                Log.w("Inputtips", "no tips for " + query + ": " + message);
                post(new ArrayList<Tip>(), AMapException.CODE_IO_EXCEPTION);
            }
        });
    }

    private void post(final List<Tip> tips, final int rCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, rCode);
                }
            }
        });
    }
}
