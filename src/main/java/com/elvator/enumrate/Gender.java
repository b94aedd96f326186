/*
 * Enumerates genders with a display text and an image file name, and converts a stored int back to
 * a constant.
 */
package com.elvator.enumrate;

public enum Gender {

    MALE ("男性", "male.png"),
    FEMALE ("女性","female.png"),
    /**
     * SECRET reuses male.png as its image.
     */
    SECRET ("保密", "male.png");

    private final String description;
    private final String css;

    private Gender(String description, String css)
    {
        this.description = description;
        this.css = css;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getCss()
    {
        return this.css;
    }

    /**
     * 0 gives MALE and 1 gives FEMALE; any other int, such as 2 or -1, gives SECRET.
     */
    public static Gender fromInt(int sex) {
    	return MALE.ordinal() == sex ? MALE : FEMALE.ordinal() == sex ? FEMALE : SECRET;
    }
}
