/*
 * Plain mutable holder for the obstacle detection settings. Each field has one getter and one
 * setter, and none of them checks, converts or links values, so units and ranges depend on whoever
 * fills the object.
 */
package com.ralranix.ieye.model;

/**
 * Obstacle detection settings written to options.json: eye height above ground and the
 * below-ground limit in mm, the frame size the native side processes, and its geometry values.
 */
public class OptionEyeArg {

    /**
     * Whole millimetres, kept as given; zero or negative values are stored unchanged.
     */
    private int eyeHeight;
    /**
     * r, thita and m are kept as floats exactly as set; nothing here derives one from another.
     */
    private float r;
    private float thita;
    private float m;
    private int hmax;
    private int belowgroundHeight;
    /**
     * Frame height and width are two independent ints, with no check that they are positive.
     */
    private int frameHeight;
    private int frameWidth;

    public int getEyeHeight() {
        return eyeHeight;
    }

    public void setEyeHeight(int eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    public float getR() {
        return r;
    }

    public void setR(float r) {
        this.r = r;
    }

    public float getThita() {
        return thita;
    }

    public void setThita(float thita) {
        this.thita = thita;
    }

    public float getM() {
        return m;
    }

    public void setM(float m) {
        this.m = m;
    }

    public int getHmax() {
        return hmax;
    }

    public void setHmax(int hmax) {
        this.hmax = hmax;
    }

    public int getBelowgroundHeight() {
        return belowgroundHeight;
    }

    public void setBelowgroundHeight(int belowgroundHeight) {
        this.belowgroundHeight = belowgroundHeight;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }
}
