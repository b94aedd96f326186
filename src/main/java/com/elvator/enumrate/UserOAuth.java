/*
 * Lists the five account sources a user can sign in through, each with a display label.
 */
package com.elvator.enumrate;

public enum UserOAuth {
    DM("本地账户"),
    QQ("QQ"),
    WEIXIN("微信"),
    WEIBO("微博"),
    DMCLOUD("云账户");

    private final String description;

    UserOAuth(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
