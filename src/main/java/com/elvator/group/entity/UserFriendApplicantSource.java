/*
 * Lists the places a friend request can originate from, each paired with a fixed display label
 * that getDescription returns unchanged.
 */
package com.elvator.group.entity;

public enum  UserFriendApplicantSource {
  /**
   * 在线搜索
   */
  ONLINE_SEARCHES("在线搜索"),

  /**
   * 附近圈友
   */
  NEARBY("附近圈友"),

  /**
   * 同城圈友
   */
  LOCAL_CITY("同城圈友"),

  /**
   * 在线圈友
   */
  ONLINE_FRUEND("在线圈友"),

  /**
   * 同校圈友
   */
  LOCAL_SCHOOL("同校圈友");

  private final String description;

  UserFriendApplicantSource(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
