/*
 * Lists the tags a push notice can carry; each constant holds a fixed Chinese display label that
 * getDescription returns unchanged.
 */
package com.evlelix.grouplibs.common.entity;

public enum PushTag {
    /**
     * 系统消息
     */
    SYSTEM("系统消息"),
    /**
     * 发货通知
     */
    TAKE("发货通知"),
    /**
     * 中奖通知
     */
    RAFFLE("中奖通知"),
    /**
     * 砍价通知
     */
    CHOP("砍价通知"),
    /**
     * 幸运抢
     */
    ROB("幸运抢");

    private final String description;

    PushTag(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
