/*
 * Enumerates forum moderation actions, each paired with a display text and a label CSS class name.
 */
package com.elvator.enumrate;

public enum ForumAction {

    FORBIDDEN ("禁言", "label-danger"),
    DELTECONTENT("删帖","label-danger"),
    TOP ("置顶", "label-warning"),
    TRANSFER("转移", "label-warning"),
    ESSENCE ("设置精华", "label-warning")
    ;

    private final String description;
    private final String css;

    /**
     * The css argument is a full class name such as label-danger, shared here by FORBIDDEN and
     * DELTECONTENT.
     */
    private ForumAction(String description,String css)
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
