/*
 * Lists the handling states of a friend request, each carrying a fixed display label that
 * getDescription returns.
 */
package com.elvator.group.entity;

public enum  UserFriendApplicantStatus {

  /**
   * 同意
   */
  AGREE("已同意"),

  /**
   * 拒绝
   */
  REFUSE("已拒绝"),

  /**
   * 未处理
   */
  UNTREATED("未处理");

  private final String description;

  UserFriendApplicantStatus(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
