/*
 * Carries one conversation row's data between the code that reads and writes the conversation
 * table, with no logic besides the null handling of top. Two time fields coexist: msgTime in
 * milliseconds is used when writing and lastTime as a Date is filled when reading, and nothing
 * here converts one into the other.
 */
package com.evlelix.grouplibs.common.entity;

import com.elvator.enumrate.Gender;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.Date;

/**
 * 会话列表中的一行：与一个聊天对象（sessionId 即对方 imId）的最后一条消息、未读数和置顶状态。
 * 写入时由 ConversationSqlManager.insertOrUpdateConversationRecord 按 sessionId 插入或更新。
 */
public class IMConversation {

    /**
     * 对方的 imId
     */
    private String sessionId;

    /**
     * 显示的名字（备注名或昵称）
     */
    private String nickName;

    /**
     * 最后一条消息的内容，通常是 WrappedTextMessage 的 JSON
     */
    private String lastContent;

    private Gender gender;

    /**
     * Type of the last message, as defined by the ECSDK ECMessage class.
     */
    private ECMessage.Type msgType;

    /**
     * 最后一条消息的时间（读出时）
     */
    private Date lastTime;

    /**
     * 消息的时间（毫秒，写入时）；为 0 时按写入的当前时间
     */
    private long msgTime;

    /**
     * Starts at 0 for a new instance.
     */
    private int unreadCount;

    /**
     * 为空时表示没有给出，更新时保留原来的置顶状态
     */
    private Boolean top;

    private String login;

    private long groupId;

    public IMConversation() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public ECMessage.Type getMsgType() {
        return msgType;
    }

    public void setMsgType(ECMessage.Type msgType) {
        this.msgType = msgType;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isTop() {
        // Treats an unset value as false, so a fresh instance gives isTop false while getTop gives
        // null.
        return top != null && top;
    }

    public void setTop(boolean top) {
        // Autoboxes the value, so after any call getTop no longer returns null, and no method here
        // clears it back.
        this.top = top;
    }

    /**
     * 置顶状态，没有设置过时为 null
     */
    public Boolean getTop() {
        return top;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
