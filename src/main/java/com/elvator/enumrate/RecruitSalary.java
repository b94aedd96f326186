/*
 * Enumerates salary brackets for a recruitment, from ANY (no limit) up to ULIMTE, each with a
 * display text.
 */
package com.elvator.enumrate;

public enum RecruitSalary {

    ANY ("不限"),
    S1000 ("1千以下"),
    S2000 ("1千到2千"),
    S3000 ("2千到4千"),
    S4000 ("4千到6千"),
    ULIMTE ("6千以上");

    private final String description;

    private RecruitSalary(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
