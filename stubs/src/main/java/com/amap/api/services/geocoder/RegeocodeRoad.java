// Stand-in for the AMap search SDK (com.amap.api.services): a road near a reverse-geocoded point (Android's Geocoder names none).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeRoad {
    private String name;
    private float distance;
    private String direction;
    private LatLonPoint latLngPoint;

    public String getName() {
        return name;
    }

    /** Metres from the queried point. */
    public float getDistance() {
        return distance;
    }

    public String getDirection() {
        return direction;
    }

    public LatLonPoint getLatLngPoint() {
        return latLngPoint;
    }
}
