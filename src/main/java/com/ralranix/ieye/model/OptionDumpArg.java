/*
 * Holds nine integer dump settings: a dumpCount, a framePerDump value and seven dumpOpt* values,
 * each named after the image or point output it refers to. Every field defaults to 0 and is a
 * plain get/set pair with no checks, so negative or zero values are stored as given. Any meaning
 * or range for these numbers is up to the code that reads them, not this class.
 */
package com.ralranix.ieye.model;

public class OptionDumpArg {

  /**
   * Field order differs from accessor order; binding goes by property name, so reordering either
   * changes nothing.
   */
  private int dumpCount;
  private int framePerDump;
  private int dumpOptImg3DPoint;
  private int dumpOptImgDisp32F;
  private int dumpOptImgDisp8U;
  private int dumpOptImgOriginal;
  private int dumpOptImgPoint32F;
  private int dumpOptImgRectified;
  private int dumpOptMostClosePoint;

  /**
   * No validation here; a framePerDump of 0 is kept as 0.
   */
  public int getFramePerDump() {
    return framePerDump;
  }

  public void setFramePerDump(int framePerDump) {
    this.framePerDump = framePerDump;
  }

  public int getDumpCount() {
    return dumpCount;
  }

  public void setDumpCount(int dumpCount) {
    this.dumpCount = dumpCount;
  }

  public int getDumpOptImgOriginal() {
    return dumpOptImgOriginal;
  }

  public void setDumpOptImgOriginal(int dumpOptImgOriginal) {
    this.dumpOptImgOriginal = dumpOptImgOriginal;
  }

  public int getDumpOptImgRectified() {
    return dumpOptImgRectified;
  }

  public void setDumpOptImgRectified(int dumpOptImgRectified) {
    this.dumpOptImgRectified = dumpOptImgRectified;
  }

  public int getDumpOptImgDisp32F() {
    return dumpOptImgDisp32F;
  }

  public void setDumpOptImgDisp32F(int dumpOptImgDisp32F) {
    this.dumpOptImgDisp32F = dumpOptImgDisp32F;
  }

  public int getDumpOptImgDisp8U() {
    return dumpOptImgDisp8U;
  }

  public void setDumpOptImgDisp8U(int dumpOptImgDisp8U) {
    this.dumpOptImgDisp8U = dumpOptImgDisp8U;
  }

  public int getDumpOptImg3DPoint() {
    return dumpOptImg3DPoint;
  }

  public void setDumpOptImg3DPoint(int dumpOptImg3DPoint) {
    this.dumpOptImg3DPoint = dumpOptImg3DPoint;
  }

  public int getDumpOptImgPoint32F() {
    return dumpOptImgPoint32F;
  }

  public void setDumpOptImgPoint32F(int dumpOptImgPoint32F) {
    this.dumpOptImgPoint32F = dumpOptImgPoint32F;
  }

  public int getDumpOptMostClosePoint() {
    return dumpOptMostClosePoint;
  }

  public void setDumpOptMostClosePoint(int dumpOptMostClosePoint) {
    this.dumpOptMostClosePoint = dumpOptMostClosePoint;
  }
}
