/*
 * Enumerates tags for push messages, covering system, promotion, activity and mail notices, each
 * with a display text.
 */
package com.elvator.enumrate;

public enum PushTag {

    SYSTEM ("系统消息"),
    TOPIC ("热帖推广"),
    SHOP ("公司推广"),
    RECRUIMENT ("招聘推广"),
    INTENTION ("求职推广"),
    ACTIVITY ("活动消息"),
    PUSHMAIL("站内信提现")
    ;

    private final String description;

    private PushTag(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
