/*
 * Enumerates staff-size ranges for a shop, from under nine people up to 500 or more, each with a
 * display text.
 */
package com.elvator.enumrate;

public enum ShopScale {

    ZERO ("8人以下"),
    MINI ("9-21人"),
    SMALL ("22-99人"),
    NORMAL ("100-499人"),
    HUGE ("500人以上");

    private final String description;

    private ShopScale(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
