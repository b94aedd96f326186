/*
 * Plain holder of three fields with accessors and no logic; aid reads 0 and content and tag read
 * null until set.
 */
package com.evlelix.grouplibs.common.entity;

/**
 * 商城分享给好友、发到帖子里的一条活动（砍价团等），以 JSON 传递
 */
public class ShopData {

    /** 商城里活动的 ID */
    private int aid;
    /** 显示给好友的文字 */
    private String content;
    /** 活动类别，打开商城时传过去 */
    private PushTag tag;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PushTag getTag() {
        return tag;
    }

    public void setTag(PushTag tag) {
        this.tag = tag;
    }
}
