/*
 * Enumerates a topic's deletion states, from NORMAL through author, moderator and admin deletion,
 * each with a display text and a short style name.
 */
package com.elvator.enumrate;

public enum TopicDeleteType {

    NORMAL("正常状态", "primary"),
    SELF_DELETE("作者删除", "secondary"),
    MODER_DELETE("版主删除", "warning"),
    ADMIN_DELETE("管理删除", "danger");

    private final String description;
    private final String css;

    private TopicDeleteType(String description,String css)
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
