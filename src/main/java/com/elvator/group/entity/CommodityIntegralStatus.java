/*
 * Lists the two sale states of an integral goods item, on sale and expired, each with a display
 * description.
 */
package com.elvator.group.entity;

public enum CommodityIntegralStatus {
    NORMAL("正常销售"),
    PAST("商品过期");

    private final String description;

    CommodityIntegralStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
