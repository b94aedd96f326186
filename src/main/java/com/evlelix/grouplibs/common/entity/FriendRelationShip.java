/*
 * Plain per-contact record: each field has a getter and setter, and no method derives one value
 * from another. A new instance is a non-friend with every flag false, id 0, and null strings and
 * gender until the setters fill it.
 */
package com.evlelix.grouplibs.common.entity;

import com.elvator.enumrate.Gender;

/**
 * 与某个聊天对象的关系（按对方 imId 缓存在 DMGroupApp.getRelationShipMap() 中）：
 * 是否好友、屏蔽、黑名单、免打扰、置顶，以及备注名。
 */
public class FriendRelationShip {

    /**
     * 好友关系的记录ID
     */
    private int id;

    /**
     * 对方的 imId
     */
    private String imId;

    /**
     * 备注名，没有备注时为对方昵称
     */
    private String nickname;

    /**
     * The other party's gender; null until set.
     */
    private Gender gender;

    /**
     * 已屏蔽对方
     */
    private boolean forbidden;

    /**
     * 对方在黑名单中
     */
    private boolean blackList;

    /**
     * 消息免打扰
     */
    private boolean nodisturbing;

    /**
     * 置顶聊天
     */
    private boolean top;

    /**
     * 是好友
     */
    private boolean friend;

    /**
     * No-argument constructor, so the record can be filled field by field after creation.
     */
    public FriendRelationShip() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * No fallback is applied here; whoever calls this decides between the remark and the nickname.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public boolean isNodisturbing() {
        return nodisturbing;
    }

    public void setNodisturbing(boolean nodisturbing) {
        this.nodisturbing = nodisturbing;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
