/*
 * Enumerates section requests (close, resume, delete), each with a display text and a label CSS
 * class name.
 */
package com.elvator.enumrate;

public enum SectionDeleteType {

    CLOSE ("申请关闭", "label-primary"),
    RESUME ("申请恢复", "label-warning"),
    DELETE ("申请删除", "label-danger");

    private final String description;
    private final String css;

    private SectionDeleteType(String description,String css)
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
