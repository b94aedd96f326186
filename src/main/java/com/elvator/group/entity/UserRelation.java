/*
 * Stores one directed relationship from the user with id uid to targetUser, with its kind given by
 * the Relationship enum. It also holds a remark name and per-relation switches for pinning,
 * do-not-disturb and selectShare. The owner is kept as a plain int while the target is a loaded
 * User. A vs of false marks the relation as still pending.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.Relationship;
import com.mm.apidoc.ApiBeanDoc;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc("黑名单|屏蔽|好友 关系")
@DynamicUpdate()
public class UserRelation {

  @ApiBeanDoc("实体ID")
  private int id;

  /**
   * Hibernate resolves a missing target row to null rather than failing, so callers must handle a
   * null target.
   */
  @ApiBeanDoc("对方用户")
  @NotFound(action = NotFoundAction.IGNORE)
  private User targetUser;

  @ApiBeanDoc("关系")
  private Relationship relation;

  @ApiBeanDoc("用户ID")
  private int uid;

  @ApiBeanDoc("备注名")
  private String remarkName;

  private boolean selectShare;

  public boolean isSelectShare() {
    return selectShare;
  }

  public void setSelectShare(boolean selectShare) {
    this.selectShare = selectShare;
  }

  @ApiBeanDoc("置顶:好友设置开关false:表示关闭")
  private boolean top;

  public boolean isTop() {
    return top;
  }

  public void setTop(boolean top) {
    this.top = top;
  }

  @ApiBeanDoc("免打扰:好友设置开关false:表示关闭")
  private boolean nodisturbing;

  public boolean isNodisturbing() {
    return nodisturbing;
  }

  public void setNodisturbing(boolean nodisturbing) {
    this.nodisturbing = nodisturbing;
  }

  /**
   * A new instance starts with false, so a relation created without setVs(true) reads as pending.
   */
  @ApiBeanDoc("是否有效 false:表示申请中.")
  private boolean vs;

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

  public Relationship getRelation() {
    return relation;
  }

  public void setRelation(Relationship relation) {
    this.relation = relation;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public String getRemarkName() {
    return remarkName;
  }

  public void setRemarkName(String remarkName) {
    this.remarkName = remarkName;
  }

  public boolean isVs() {
    return vs;
  }

  public void setVs(boolean vs) {
    this.vs = vs;
  }

}
