/*
 * Records one friend request from applicntUser to targetUser. It holds where the applicant found
 * the target as a UserFriendApplicantSource, its handling state as a UserFriendApplicantStatus, a
 * remark, a creation time and two flags. It is a plain bean mapped for Hibernate with dynamic
 * updates. Both user links tolerate missing rows, and toString nests each user's own toString.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 好友申请
 */
@ApiBeanDoc("好友申请")
@DynamicUpdate()
public class UserFriendApplicant {

  @ApiBeanDoc("实体ID")
  private int id;

  /**
   * With NotFoundAction.IGNORE, Hibernate loads a reference to a missing user row as null instead
   * of failing, so callers must allow for a null applicant.
   */
  @ApiBeanDoc("用户ID")
  @NotFound(action = NotFoundAction.IGNORE)
  private User applicntUser;

  /**
   * Follows the same null-on-missing rule as applicntUser.
   */
  @ApiBeanDoc("对方用户")
  @NotFound(action = NotFoundAction.IGNORE)
  private User targetUser;

  @ApiBeanDoc("true:表示不再接受他的申请.")
  private boolean ign;

  @ApiBeanDoc("备注")
  private String remark;

  @ApiBeanDoc("来源")
  private UserFriendApplicantSource source;

  @ApiBeanDoc("是否已经屏蔽")
  private boolean shiled;

  @ApiBeanDoc("申请时间")
  private Date cdate;

  /**
   * One of UNTREATED, AGREE or REFUSE, or null if it was never set.
   */
  @ApiBeanDoc("申请状态")
  private UserFriendApplicantStatus status;

  public UserFriendApplicantSource getSource() {
    return source;
  }

  public void setSource(UserFriendApplicantSource source) {
    this.source = source;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public User getTargetUser() {
    return targetUser;
  }

  public void setTargetUser(User targetUser) {
    this.targetUser = targetUser;
  }

  public User getApplicntUser() {
    return applicntUser;
  }

  public void setApplicntUser(User applicntUser) {
    this.applicntUser = applicntUser;
  }

  public boolean isIgn() {
    return ign;
  }

  public void setIgn(boolean ign) {
    this.ign = ign;
  }

  public boolean isShiled() {
    return shiled;
  }

  public void setShiled(boolean shiled) {
    this.shiled = shiled;
  }

  public Date getCdate() {
    return cdate;
  }

  public void setCdate(Date cdate) {
    this.cdate = cdate;
  }

  public UserFriendApplicantStatus getStatus() {
    return status;
  }

  public void setStatus(UserFriendApplicantStatus status) {
    this.status = status;
  }

  /**
   * Includes the full toString of both users, which masks their passwords; a null user prints as
   * null.
   */
  @Override
  public String toString() {
    return "UserFriendApplicant{" +
        "id=" + id +
        ", applicntUser=" + applicntUser +
        ", targetUser=" + targetUser +
        ", ign=" + ign +
        ", remark='" + remark + '\'' +
        ", source='" + source + '\'' +
        ", shiled=" + shiled +
        ", cdate=" + cdate +
        ", status=" + status +
        '}';
  }
}
