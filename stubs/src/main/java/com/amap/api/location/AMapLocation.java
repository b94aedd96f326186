// Stand-in for the AMap location SDK (com.amap.api.location): a fix, taken from Android's LocationManager.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    /** 0: a fix handed on from Android's LocationManager is always a real one (none is handed on as null). */
    public int getErrorCode() {
        return 0;
    }
}
