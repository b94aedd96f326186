// Stand-in for the AMap search SDK (com.amap.api.services): a reverse-geocoded address (the stand-in geocoder returns none).
package com.amap.api.services.geocoder;

import com.amap.api.services.road.Crossroad;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String district;
    private String streetNumber;
    private final List<Crossroad> crossroads = new ArrayList<>();
    private final List<RegeocodeRoad> roads = new ArrayList<>();

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public List<Crossroad> getCrossroads() {
        return crossroads;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }
}
