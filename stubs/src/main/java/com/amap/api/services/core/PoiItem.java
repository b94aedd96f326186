// Stand-in for the AMap search SDK (com.amap.api.services): a place found by a POI search.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final LatLonPoint latLonPoint;
    private int distance;
    private String direction;

    public PoiItem(String title, LatLonPoint latLonPoint) {
        this.title = title;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** Metres from the search centre. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
