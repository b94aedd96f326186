/*
 * Holds one detection: a location string with its index, a distance, an identify string, a display
 * distance string, a tts string and a labelIndex. compareTo orders models by distance ascending
 * and breaks ties by labelIndex ascending. With that order, a sorted list puts the nearest entry
 * first. The constructor chosen decides the starting distance and therefore where an entry sorts.
 */
package com.ralranix.ieye.model;

import android.support.annotation.NonNull;

public class DetectResultModel implements Comparable {
  private String location;
  private String identify;
  private int locationIndex;
  private String distanceString;
  private String tts;
  private float distance;


  public int getLabelIndex() {
    return labelIndex;
  }

  public void setLabelIndex(int labelIndex) {
    this.labelIndex = labelIndex;
  }

  /**
   * Declared below its accessors. No constructor sets it, so it stays 0 until setLabelIndex is
   * called, and it only matters when two distances are equal.
   */
  private int labelIndex;

  /**
   * Distance starts at Float.MAX_VALUE so an unmeasured model sorts after every measured one.
   */
  public DetectResultModel() {
    distance = Float.MAX_VALUE;
  }

  /**
   * Leaves distance at 0.0, so a model made only with a tts string sorts ahead of any with a
   * positive distance.
   */
  public DetectResultModel(String tts) {
    this.tts = tts;
  }

  public DetectResultModel(String location, int locationIndex, float distance,
                           String identify) {
    this.location = location;
    this.locationIndex = locationIndex;
    this.distance = distance;
    this.identify = identify;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public float getDistance() {
    return distance;
  }

  public void setDistance(float distance) {
    this.distance = distance;
  }

  public String getIdentify() {
    return identify;
  }

  public void setIdentify(String identify) {
    this.identify = identify;
  }

  public int getLocationIndex() {
    return locationIndex;
  }

  public void setLocationIndex(int locationIndex) {
    this.locationIndex = locationIndex;
  }

  public String getDistanceString() {
    return distanceString;
  }

  public void setDistanceString(String distanceString) {
    this.distanceString = distanceString;
  }

  public String getTts() {
    return tts;
  }

  public void setTts(String tts) {
    this.tts = tts;
  }

  /**
   * 按距离升序排序，距离相同时按labelIndex排序
   */
  @Override
  public int compareTo(@NonNull Object t2) {
    // Raw Comparable, so passing anything other than a DetectResultModel throws ClassCastException
    // at this cast.
    DetectResultModel dm2 = (DetectResultModel) t2;
    if (distance > dm2.distance) {
      return 1;
    } else if (distance == dm2.distance) {
      if (labelIndex > dm2.labelIndex) {
        return 1;
      } else if (labelIndex == dm2.labelIndex) {
        return 0;
      } else if (labelIndex < dm2.labelIndex) {
        return -1;
      }
    } else if (distance < dm2.distance) {
      return -1;
    }
    return -1;
  }
}
