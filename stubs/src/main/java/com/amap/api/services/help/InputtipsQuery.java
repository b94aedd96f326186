// Stand-in for the AMap search SDK (com.amap.api.services): the typed text and city an input-tips request is for.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    @Override
    public String toString() {
        return "InputtipsQuery[" + keyword + ", " + city + "]";
    }
}
