/*
 * Lists how integral goods are redeemed: as a coupon, a physical item or a top-up card. Each way
 * carries a display description.
 */
package com.elvator.group.entity;

public enum CommodityIntegralWay {
    DISCOUNT("优惠券"),
    MATTER("实物"),
    PREPAID("充值卡");

    private final String description;

    CommodityIntegralWay(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
