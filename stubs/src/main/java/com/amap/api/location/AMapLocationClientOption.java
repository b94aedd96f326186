// Stand-in for the AMap location SDK (com.amap.api.location): options of AMapLocationClient.
package com.amap.api.location;

/**
 * Only the interval and once-location options change what the stand-in client does: it always
 * uses both GPS and network, and the AMap cloud options (address, HTTP time-out, protocol) have
 * nothing to act on here.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network providers together. */
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    private long interval = 2000;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    long getInterval() {
        return interval;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
