/*
 * Records that the user with id uid completed a Mission at cdate, as a plain bean mapped for
 * Hibernate with dynamic updates.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.Mission;
import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;

/**
 * 用户任务
 */
@ApiBeanDoc("用户任务")
@DynamicUpdate()
public class UserMission {

  public UserMission() {

  }

  @ApiBeanDoc("实体ID")
  private int id;

  /**
   * A plain int id rather than a User reference, so loading a mission does not load the user.
   */
  @ApiBeanDoc("用户ID")
  private int uid;

  @ApiBeanDoc("任务")
  private Mission mission;

  @ApiBeanDoc("完成时间")
  private Date cdate;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public Mission getMission() {
    return mission;
  }

  public void setMission(Mission mission) {
    this.mission = mission;
  }

  public Date getCdate() {
    return cdate;
  }

  public void setCdate(Date cdate) {
    this.cdate = cdate;
  }

}
