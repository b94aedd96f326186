/*
 * Two-state status of a redemption code, where each constant carries a fixed display label
 * returned by getDescription.
 */
package com.elvator.group.entity;

/**
 * 兑换码状态
 */
public enum ExchangeStatus {

    UNUSED("未使用"),
    USED("已使用");

    private final String description;

    ExchangeStatus(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

}
