/*
 * Enumerates the categories a mail can belong to, each with a fixed display text.
 */
package com.elvator.enumrate;

public enum MailCategory {

    SYSTEM ("系统通知"),
    SOCIAL ("点明圈"),
    FORUM ("论坛消息"),
    JOB ("求职招聘"),
    APPEAL ("人工申诉")
    ;

    private final String description;

    private MailCategory(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
