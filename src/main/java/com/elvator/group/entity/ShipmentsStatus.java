/*
 * Lists the two shipment states, each carrying a fixed Chinese label returned by getDescription.
 */
package com.elvator.group.entity;

/**
 * 发货状态
 */
public enum  ShipmentsStatus {

    DELIVERED("已发货"),
    NOTDELIVERED("未发货");

    private final String description;

    ShipmentsStatus(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

}
