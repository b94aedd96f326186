// Stand-in for the Baidu location SDK (cloud location service, not available here): a position, filled by whoever locates the device.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
