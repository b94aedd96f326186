/*
 * Holds an optional position as nullable fields with plain accessors and no logic.
 */
package com.evlelix.grouplibs.common.entity;

/**
 * 登录、注册时带给服务器的位置。没有定位时各项为空，请求里就不带这些字段。
 */
public class LocationParameter {

    /**
     * Boxed Double so that "no location" is null rather than 0.0, which is itself a valid
     * coordinate.
     */
    private Double longitude;

    private Double latitude;

    private String province;

    private String city;

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
