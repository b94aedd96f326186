// Stand-in for the AMap search SDK (com.amap.api.services): a reverse-geocoded address, taken from an Android Address.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.road.Crossroad;

import java.util.ArrayList;
import java.util.List;

/**
 * Text fields are "" where the Address has no value. Android's Geocoder names no roads or crossroads near the
 * point, so those lists stay empty.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String streetNumber;
    private final List<Crossroad> crossroads = new ArrayList<>();
    private final List<RegeocodeRoad> roads = new ArrayList<>();

    RegeocodeAddress(Address address) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
        }
        formatAddress = lines.toString();
        province = orEmpty(address.getAdminArea());
        city = orEmpty(address.getLocality());
        district = orEmpty(address.getSubLocality());
        streetNumber = orEmpty(address.getSubThoroughfare());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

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
