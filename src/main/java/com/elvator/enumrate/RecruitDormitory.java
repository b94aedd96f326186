/*
 * Enumerates dormitory options for a recruitment (none, free, paid), each with a display text.
 */
package com.elvator.enumrate;

public enum RecruitDormitory {

    NONE ("无宿舍"),
    FREE ("免费宿舍"),
    PAY ("收费宿舍");

    private final String description;

    private RecruitDormitory(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
