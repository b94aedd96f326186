// Stand-in for the AMap location SDK (com.amap.api.location): hands on to Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come from the GPS and network providers of LocationManager: the newest last known fix
 * first, then updates at the option's interval. With no provider enabled or no location
 * permission, the listener hears null once.
 */
public class AMapLocationClient {
    /**
     * Only start, stop, the option and the listener are offered here; AMap's client also has
     * onDestroy, getLastKnownLocation and unRegisterLocationListener, which this stub lacks.
     */
    private static final String TAG = "AMapLocationClient";

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        List<String> providers = new ArrayList<>();
        if (locationManager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
        }
        Location newest = null;
        try {
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, androidListener, Looper.getMainLooper());
                started = true;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
            stopLocation();
            providers.clear();
        }
        if (providers.isEmpty()) {
            Log.i(TAG, "no location provider available");
            post(null);
        } else if (newest != null) {
            post(newest);
        }
    }

    public void stopLocation() {
        if (started && locationManager != null) {
            locationManager.removeUpdates(androidListener);
        }
        started = false;
    }

    private void deliver(Location location) {
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location == null ? null : new AMapLocation(location));
        }
    }

    private void post(final Location location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }
}
