/*
 * Carries the state of one voice call as plain fields: who the other party is, the call id, who
 * placed it, whether it is live, came from a notification or was ended from this side, the speaker
 * and mute button states, and a time taken from the message. It has no logic of its own; callers
 * fill it through setters and read it back. Because it is Serializable it can be passed around as
 * a whole, but serializing an instance with a non-null user works only if User is itself
 * serializable, or Java throws NotSerializableException.
 */
package com.evlelix.grouplibs.common.entity;

import com.elvator.group.entity.User;

import java.io.Serializable;

/**
 * 语音通话邀请消息或语音通话控制消息
 */
public class VoipMessage implements Serializable {

    /**
     * 对方的用户名
     */
    private String imId;

    /**
     * 对方的昵称
     */
    private String nickname;

    /**
     * 对方的性别
     */
    private String gender;

    /**
     * Free-form string with no checks; nothing in this class limits which values it takes.
     */
    private String teleStatue;

    /**
     * 对方用户信息
     */
    private User user;
    /**
     * 电话的id号
     */
    private String mCallId;

    /**
     * True when this side placed the call; it is set and read only through setCalledFromMe and
     * isCalledFromMe, whose names drop the is prefix.
     */
    private boolean isCalledFromMe;

    /**
     * 当前是否是通话状态
     */
    private boolean isDuringCall;

    /**
     * 该VoipMessage是否来自通知
     */
    private boolean isFromNotification;

    /**
     * 通话结束时，该字段标识主动结束的一方
     */
    private boolean isStopCall;

    /**
     * 免提按钮是否打开
     */
    private boolean freeBtnOn;

    /**
     * 静音按钮是否打开
     */
    private boolean quietBtnOn;

    /**
     * 消息报文中包含的时间
     */
    private long time;


    public String getTeleStatue() {
        return teleStatue;
    }

    public void setTeleStatue(String teleStatue) {
        this.teleStatue = teleStatue;
    }

    public boolean isDuringCall() {
        return isDuringCall;
    }

    public void setDuringCall(boolean duringCall) {
        isDuringCall = duringCall;
    }

    public boolean isFromNotification() {
        return isFromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        isFromNotification = fromNotification;
    }

    public void setStopCall(boolean stopCall) {
        isStopCall = stopCall;
    }

    public boolean isStopCall() {
        return isStopCall;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getmCallId() {
        return mCallId;
    }

    public void setmCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    public boolean isCalledFromMe() {
        return isCalledFromMe;
    }

    public void setCalledFromMe(boolean calledFromMe) {
        isCalledFromMe = calledFromMe;
    }

    public boolean isFreeBtnOn() {
        return freeBtnOn;
    }

    public void setFreeBtnOn(boolean freeBtnOn) {
        this.freeBtnOn = freeBtnOn;
    }

    public boolean isQuietBtnOn() {
        return quietBtnOn;
    }

    public void setQuietBtnOn(boolean quietBtnOn) {
        this.quietBtnOn = quietBtnOn;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints only the user, call id, caller flag, button states and time; the id, nickname,
     * gender, status string and the call, notification and stop flags are left out of the text.
     */
    @Override
    public String toString() {
        return "VoipMessage{" +
                "user=" + user +
                ", mCallId='" + mCallId + '\'' +
                ", isCalledFromMe=" + isCalledFromMe +
                ", freeBtnOn=" + freeBtnOn +
                ", quietBtnOn=" + quietBtnOn +
                ", time=" + time +
                '}';
    }
}
