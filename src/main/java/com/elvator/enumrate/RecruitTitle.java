/*
 * Enumerates job titles offered in a recruitment, ending in OTHER, each with a display text.
 */
package com.elvator.enumrate;

public enum RecruitTitle {

    MASSAGE ("按摩师"),
    PODIATRIST ("足疗师"),
    APPENTICE ("学徒"),
    MANAGER ("店长/经理"),
    CLEANER ("保洁员"),
    AGENT ("产品代理"),
    OTHER ("其他");

    private final String description;

    private RecruitTitle(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
