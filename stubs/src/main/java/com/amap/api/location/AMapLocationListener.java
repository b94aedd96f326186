// Stand-in for the AMap location SDK (com.amap.api.location): receives fixes from AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
