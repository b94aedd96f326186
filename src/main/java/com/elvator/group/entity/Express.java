/*
 * Lists the supported courier companies, each with a display name. ExchangeLog stores one of these
 * constants for shipped physical goods.
 */
package com.elvator.group.entity;

public enum Express {
    SHUNFENG("顺丰速运"),
    YUANTONG("圆通快递"),
    SHENTONG("申通快递"),
    ZHONGTONG("中通快递"),
    EMS("EMS"),
    YOUZHENG("邮政"),
    YUNDA("韵达快递"),
    BAISHIHUITONG("百世汇通"),
    ;

    private final String description;

    Express(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
