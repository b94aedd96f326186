/*
 * Enumerates headcount ranges for a recruitment, from ONE up to HUGE (no limit), each with a
 * display text.
 */
package com.elvator.enumrate;

public enum RecruitScale {

    ONE ("1人"),
    MINI ("2到3人"),
    SMALL ("4到6人"),
    NORMAL ("7到10人"),
    HUGE ("不限");

    private final String description;

    private RecruitScale(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
