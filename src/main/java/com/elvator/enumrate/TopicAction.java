/*
 * Enumerates topic actions, each with a display text and a label CSS class. It is a separate type
 * from Tool.TopicAction and adds ATTENTION and VOTE after the eight constants both share.
 */
package com.elvator.enumrate;

public enum TopicAction {

    VISIT ("浏览", "label-default"),
    FAVOUR ("收藏", "label-warning"),
    ZAN ("点赞", "label-warning"),
    REWARD ("打赏", "label-danger"),
    REPORT ("举报", "label-danger"),
    NEW ("发帖", "label-warning"),
    REPLY ("回复", "label-warning"),
    APPLY ("报名", "label-default"),
    ATTENTION ("关注","label-warning"),
    VOTE ("投票","label-warning")
    ;

    private final String description;
    private final String css;
    private TopicAction(String description, String css)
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
