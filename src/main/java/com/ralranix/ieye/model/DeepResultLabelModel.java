/*
 * Realm-persisted record for one named label, with four integer coordinates named ltx, lty, brx
 * and bry and a distanceList string. DeepResultModel keeps these records in its labels list. The
 * class has no primary key, so an entry is identified only by its place in that list.
 */
package com.ralranix.ieye.model;

import io.realm.RealmObject;

public class DeepResultLabelModel extends RealmObject {

  private int lty;
  private int brx;
  private int bry;
  private String name;
  private int ltx;
  /**
   * Stored as one String rather than a list type, and this class sets no format for it.
   */
  private String distanceList;

  public int getLty() {
    return lty;
  }

  public void setLty(int lty) {
    this.lty = lty;
  }

  public int getBrx() {
    return brx;
  }

  public void setBrx(int brx) {
    this.brx = brx;
  }

  public int getBry() {
    return bry;
  }

  public void setBry(int bry) {
    this.bry = bry;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getLtx() {
    return ltx;
  }

  public void setLtx(int ltx) {
    this.ltx = ltx;
  }

  public String getDistanceList() {
    return distanceList;
  }

  public void setDistanceList(String distanceList) {
    this.distanceList = distanceList;
  }
}
