/*
 * Enumerates ownership types for a shop, ending in OTHER, each with a display text.
 */
package com.elvator.enumrate;

public enum ShopNature {

    GUOQI ("国企"),
    MINYING ("民营"),
    HEZI ("合资"),
    OTHER ("其他");

    private final String description;

    private ShopNature(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
