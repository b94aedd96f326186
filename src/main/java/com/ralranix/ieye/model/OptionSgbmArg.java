/*
 * Holds the SGBM algorithm parameters as seven integers with capitalized field names. Each getter
 * carries a fastjson JSONField that pins its JSON key to exactly the field's name, instead of the
 * name derived from the getter. All values default to 0, and the setters store any value without
 * checks.
 */
package com.ralranix.ieye.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 算法参数配置类
 */
public class OptionSgbmArg {

  private int P1;
  private int P2;
  private int SadSize;
  private int UniqueRatio;
  private int Disp12MaxDiff;
  private int BlobWindowSize;
  private int BlobRange;

  /**
   * Example: the serialized key is exactly "P1", matching the field, rather than a lowercase form
   * derived from getP1.
   */
  @JSONField(name = "P1")
  public int getP1() {
    return P1;
  }

  /**
   * Setters take lowercase parameters and assign the capitalized fields directly.
   */
  public void setP1(int p1) {
    P1 = p1;
  }

  @JSONField(name = "P2")
  public int getP2() {
    return P2;
  }

  public void setP2(int p2) {
    P2 = p2;
  }

  @JSONField(name = "SadSize")
  public int getSadSize() {
    return SadSize;
  }

  public void setSadSize(int sadSize) {
    SadSize = sadSize;
  }

  @JSONField(name = "UniqueRatio")
  public int getUniqueRatio() {
    return UniqueRatio;
  }

  public void setUniqueRatio(int uniqueRatio) {
    UniqueRatio = uniqueRatio;
  }

  @JSONField(name = "Disp12MaxDiff")
  public int getDisp12MaxDiff() {
    return Disp12MaxDiff;
  }

  public void setDisp12MaxDiff(int disp12MaxDiff) {
    Disp12MaxDiff = disp12MaxDiff;
  }

  @JSONField(name = "BlobWindowSize")
  public int getBlobWindowSize() {
    return BlobWindowSize;
  }

  public void setBlobWindowSize(int blobWindowSize) {
    BlobWindowSize = blobWindowSize;
  }

  @JSONField(name = "BlobRange")
  public int getBlobRange() {
    return BlobRange;
  }

  public void setBlobRange(int blobRange) {
    BlobRange = blobRange;
  }
}
