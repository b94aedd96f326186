// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): one chat message.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessage implements Parcelable {

    public enum Type {
        NONE, TXT, VOICE, FILE
    }

    public enum Direction {
        SEND, RECEIVE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED
    }

    private long id;
    private Type type;
    private String msgId;
    private String form;
    private String to;
    private String sessionId;
    private long msgTime;
    private ECMessageBody body;
    private MessageStatus msgStatus;
    private String userData;
    private String nickName;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        return message;
    }

    public Type getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeSerializable(type);
        dest.writeString(msgId);
        dest.writeString(form);
        dest.writeString(to);
        dest.writeString(sessionId);
        dest.writeLong(msgTime);
        dest.writeSerializable(body);
        dest.writeSerializable(msgStatus);
        dest.writeString(userData);
        dest.writeString(nickName);
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            ECMessage m = new ECMessage();
            m.id = in.readLong();
            m.type = (Type) in.readSerializable();
            m.msgId = in.readString();
            m.form = in.readString();
            m.to = in.readString();
            m.sessionId = in.readString();
            m.msgTime = in.readLong();
            m.body = (ECMessageBody) in.readSerializable();
            m.msgStatus = (MessageStatus) in.readSerializable();
            m.userData = in.readString();
            m.nickName = in.readString();
            return m;
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
