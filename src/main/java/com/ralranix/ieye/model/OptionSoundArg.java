/*
 * Mutable holder for four numeric settings, with plain getters and setters and no validation or
 * derived values. Until a setter runs, each field keeps the Java default of zero, or 0.0f for
 * soundLen.
 */
package com.ralranix.ieye.model;

public class OptionSoundArg {

    private int mfilterWin;
    private int genSound;
    private float soundLen;

    private int numPoint;

    public int getGenSound() {
        return genSound;
    }

    public void setGenSound(int genSound) {
        this.genSound = genSound;
    }

    public float getSoundLen() {
        return soundLen;
    }

    public void setSoundLen(float soundLen) {
        this.soundLen = soundLen;
    }

    public int getNumPoint() {
        return numPoint;
    }

    public void setNumPoint(int numPoint) {
        this.numPoint = numPoint;
    }

    public int getMfilterWin() {
        return mfilterWin;
    }

    public void setMfilterWin(int mfilterWin) {
        this.mfilterWin = mfilterWin;
    }
}
