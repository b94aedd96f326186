/*
 * Enumerates the reasons a user can choose when reporting, each with a fixed display text.
 */
package com.elvator.enumrate;

public enum ReportReason {

    ILLEGAL_TOPIC ("发布色情/政治/违法内容"),
    ILLEGAL_CONTENT ("被骗钱了"),
    ILLEGAL_ABUSE ("被骚扰了（垃圾信息、谩骂）")
    ;

    private final String description;

    private ReportReason(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
