// Stand-in for the AMap search SDK (com.amap.api.services): a crossroad near a reverse-geocoded point (Android's Geocoder names none).
package com.amap.api.services.road;

public class Crossroad {
    private String firstRoadName;
    private String secondRoadName;
    private String direction;
    private float distance;

    public String getFirstRoadName() {
        return firstRoadName;
    }

    public String getSecondRoadName() {
        return secondRoadName;
    }

    public String getDirection() {
        return direction;
    }

    /** Metres from the queried point. */
    public float getDistance() {
        return distance;
    }
}
