/*
 * Enumerates kinds of miscellaneous content, from policy texts to configuration and the two
 * sensitive-word lists, each with a display text.
 */
package com.elvator.enumrate;

public enum MiscType {

    LICENSE ("使用协议"),
    FEATURE ("功能介绍"),
    DISCLAIMER ("免责声明"),
    PRIVACY ("隐私策略"),
    SERVICE ("服务策略"),
    ADMIN ("管理员守则"),
    OTHER ("其他条款"),
    OPTION ("配置"),
    SENSITIVE ("敏感词"),
    NICKNAMESENSITIVE ("昵称敏感词"),
    EXCHANGE ("兑换总则"),
    OPENTOP ("开放版总置顶")
    ;

    private final String description;

    private MiscType(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
