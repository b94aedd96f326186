// Stand-in for the AMap search SDK (com.amap.api.services): a reverse-geocoding request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Unlike AMap's class, this one has no getters or setters.
 */
public class RegeocodeQuery {
    final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    @Override
    public String toString() {
        return "RegeocodeQuery[" + point.getLatitude() + "," + point.getLongitude() + " r=" + radius + " " + latLonType + "]";
    }
}
