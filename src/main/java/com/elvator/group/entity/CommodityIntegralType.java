/*
 * Lists the kinds of integral goods: ordinary exchange, time-limited flash sale and
 * quantity-limited flash sale. Each kind carries a display description.
 */
package com.elvator.group.entity;

public enum CommodityIntegralType {
    COMMON("普通兑换"),
    TIME("限时秒杀"),
    QUANTITY("限量秒杀")
    ;

    private final String description;

    CommodityIntegralType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
