/*
 * Realm-persisted result for one image, keyed by its file path, holding a result image path, its
 * DeepResultLabelModel labels, an uploaded flag and an int flag.
 */
package com.ralranix.ieye.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DeepResultModel extends RealmObject {

  /**
   * As the primary key, two stored results cannot share an image path. Realm rejects a plain
   * insert of a duplicate key, while an update-style insert replaces the existing object.
   */
  @PrimaryKey
  private String imageFilePath;
  private String resultImageFilePath;
  private RealmList<DeepResultLabelModel> labels;
  /**
   * Defaults to false, and flag defaults to 0, until set.
   */
  private boolean uploaded;
  private int flag;

  /**
   * Starts with an empty list so getLabels is non-null on a new unmanaged instance; setLabels can
   * still replace it with null.
   */
  public DeepResultModel() {
    this.labels = new RealmList<>();
  }

  public boolean isUploaded() {
    return uploaded;
  }

  public void setUploaded(boolean uploaded) {
    this.uploaded = uploaded;
  }

  public int getFlag() {
    return flag;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public String getImageFilePath() {
    return imageFilePath;
  }

  public void setImageFilePath(String imageFilePath) {
    this.imageFilePath = imageFilePath;
  }

  public String getResultImageFilePath() {
    return resultImageFilePath;
  }

  public void setResultImageFilePath(String resultImageFilePath) {
    this.resultImageFilePath = resultImageFilePath;
  }

  public RealmList<DeepResultLabelModel> getLabels() {
    return labels;
  }

  public void setLabels(RealmList<DeepResultLabelModel> labels) {
    this.labels = labels;
  }
}
