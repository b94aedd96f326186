/*
 * Singleton that holds one LocationAdapter and a nav-mode flag. Setting an adapter initialises it
 * at once with the context stored by the first getInstance call. startLocation and naviCurPlay
 * forward to that adapter and do nothing while none is set. A static helper reports whether GPS or
 * network location is enabled.
 */
package com.ralranix.ieye.activity.util.location;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

public class IEyeMapHelper {

    private static IEyeMapHelper instance;
    private LocationAdapter locationAdapter;
    private Context context;

    public boolean isNavMode() {
        return isNavMode;
    }

    public void setNavMode(boolean navMode) {
        isNavMode = navMode;
    }

    /**
     * The flag is only stored and returned by this class.
     */
    private boolean isNavMode;

    private IEyeMapHelper() {
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static IEyeMapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IEyeMapHelper(context);
        }
        return instance;
    }

    private IEyeMapHelper(Context context) {
        this.context = context;
    }

    public void startLocation() {
        if (locationAdapter != null) {
            locationAdapter.startLocation();
        }
    }

    /**
     * Replacing the adapter initialises the new one immediately, so callers need no separate init
     * step.
     */
    public void setLocationAdapter(LocationAdapter locationAdapter) {
        this.locationAdapter = locationAdapter;
        init();
    }

    private void init() {
        if (locationAdapter != null) {
            locationAdapter.init(context);
        }
    }

    public void naviCurPlay() {
        if (locationAdapter != null) {
            locationAdapter.naviCurPlay();
        }
    }

    public void startNav(String address) {

    }

    public void stopNav() {
    }

    /**
     * Returns true when either provider is enabled; for example, GPS off and network on gives
     * true. The result is also printed.
     */
    public static boolean getGpsState(Context context) {
        ContentResolver resolver = context.getContentResolver();
        boolean gpsStatus = Settings.Secure.isLocationProviderEnabled(resolver, LocationManager.GPS_PROVIDER);
        boolean networkStatus = Settings.Secure.isLocationProviderEnabled(resolver, LocationManager.NETWORK_PROVIDER);
        boolean isOpen = gpsStatus || networkStatus;
        System.out.println("getGpsState:" + isOpen);
        return isOpen;
    }
}
