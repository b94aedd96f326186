/*
 * Enumerates review states of a recruitment, each with a display text and a short style name such
 * as warning or danger.
 */
package com.elvator.enumrate;

public enum RecruitStatus {

    REVIEWING ("审核中", "warning"),
    VALID ("审核通过", "primary"),
    REJECT ("审核失败", "danger"),
    CLOSED ("已关闭", "secondary")
    ;

    private final String description;
    private final String css;

    private RecruitStatus(String description, String css)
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

}
