/*
 * Holds one chat bubble's data as mutable fields with getters and setters. The four-argument
 * constructor fills the common fields and stamps the creation time, and setChatMessageVoice builds
 * on it to produce an incoming voice item. Time and voice length are kept as decimal strings
 * rather than numbers, so callers parse them when they need arithmetic.
 */
package com.evlelix.grouplibs.common.entity;

import com.elvator.group.entity.User;
import com.evlelix.grouplibs.common.utils.ToolUtil;

/**
 * 聊天界面中的一条消息。
 */
public class ChatMessage {

    /**
     * INPUT：自己发出的消息；OUTPUT：对方发来的消息
     */
    public enum Type {
        INPUT, OUTPUT
    }

    /**
     * 文字、语音、通话记录
     */
    public enum MessageType {
        TEXT, VOICE, VOIP
    }

    /**
     * 消息内容（文字消息为 WrappedTextMessage 的 JSON）
     */
    private String msg;

    /**
     * 时间，毫秒数的字符串
     */
    private String date;

    private Type type;

    private MessageType messageType;

    /**
     * 头像资源ID
     */
    private int icon;

    /**
     * 消息ID（数据库中的 msgid）
     */
    private String messageSqlId;

    /**
     * 语音的本地文件
     */
    private String filePath;

    /**
     * 语音的网络地址
     */
    private String fileUrl;

    /**
     * 语音是否已经听过
     */
    private boolean voiceIsRead;

    /**
     * 语音时长（秒）
     */
    private String voiceTime;

    /**
     * Leaves every field at its default: strings and enums null, icon 0 and voiceIsRead false.
     */
    public ChatMessage() {
    }

    /**
     * 时间取当前时间
     */
    public ChatMessage(Type type, String msg, int icon, MessageType messageType) {
        this.type = type;
        this.msg = msg;
        this.icon = icon;
        this.messageType = messageType;
        // Stored as the decimal text of System.currentTimeMillis, so it compares as a number only
        // after parsing.
        this.date = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 对方刚发来的一条未听过的语音
     *
     * @param url     语音的网络地址
     * @param user    对方
     * @param seconds 时长（秒）
     * @param msgId   消息ID
     */
    public static ChatMessage setChatMessageVoice(String url, User user, int seconds, String msgId) {
        // user is dereferenced for its gender, so a null user throws NullPointerException. msg is
        // null because the voice is reached through fileUrl, and filePath stays unset.
        ChatMessage chatMessage = new ChatMessage(Type.OUTPUT, null,
                ToolUtil.getIconByGender(user.getGender()), MessageType.VOICE);
        chatMessage.setFileUrl(url);
        // Seconds become text, so 12 becomes "12".
        chatMessage.setVoiceTime(String.valueOf(seconds));
        // Marks the voice as not yet played, so it shows as new.
        chatMessage.setVoiceIsRead(false);
        chatMessage.setMessageSqlId(msgId);
        return chatMessage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMessageSqlId() {
        return messageSqlId;
    }

    public void setMessageSqlId(String messageSqlId) {
        this.messageSqlId = messageSqlId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isVoiceIsRead() {
        return voiceIsRead;
    }

    public void setVoiceIsRead(boolean voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
}
