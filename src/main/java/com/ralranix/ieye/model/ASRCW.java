package com.ralranix.ieye.model;

/**
 * One candidate word (w) of a recognized speech segment.
 */
public class ASRCW {

    private String w;

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }
}
