// Stand-in for the AMap search SDK (com.amap.api.services): the typed text and city an input-tips request is for.
package com.amap.api.services.help;

import android.text.TextUtils;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** What the Geocoder is asked for: the typed text, and the city when there is one. */
    String placeName() {
        return TextUtils.isEmpty(city) ? keyword : keyword + " " + city;
    }

    @Override
    public String toString() {
        return "InputtipsQuery[" + keyword + ", " + city + "]";
    }
}
