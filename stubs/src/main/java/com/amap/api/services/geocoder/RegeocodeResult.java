// Stand-in for the AMap search SDK (com.amap.api.services): a reverse-geocoding result (the stand-in geocoder returns none).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private RegeocodeAddress regeocodeAddress;

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
