/*
 * Holds one stored push message: title, content, raw payload, receive time, tag and read flag. It
 * has only getters, setters and a toString() that lists every field. None of the setters validate.
 */
package com.evlelix.grouplibs.modules.personalcenter.storage;

/**
 * 描述:保存在本地的一条推送消息（push_messages 表的一行）
 */
public class ClientPushMessage {

    /**
     * Local row id. It is 0 until set.
     */
    private long id;

    private String title;

    private String content;

    /**
     * 推送的原始 JSON
     */
    private String customData;

    /**
     * 收到的时间，本地时间 'YYYY-MM-DD HH:MM:SS'
     */
    private String recvTime;

    /**
     * 消息类型，PushTag 的名字
     */
    private String tag;

    /**
     * Read flag. It is false until set.
     */
    private boolean readed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }

    /**
     * The tag is stored here, and it shows up in toString().
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    @Override
    public String toString() {
        // Lists every field, with customData appended last and without quotes.
        return "ClientPushMessage{id=" + id + ", title='" + title + "', content='" + content
                + "', tag='" + tag + "', recvTime='" + recvTime + "', readed=" + readed
                + ", customData=" + customData + "}";
    }
}
