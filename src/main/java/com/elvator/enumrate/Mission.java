/*
 * Enumerates one-time missions, each with a display text and an int score; every mission here
 * scores 100.
 */
package com.elvator.enumrate;

public enum Mission {

    REGISTER ("注册", 100),
    INFO ("完善资料", 100),
    BIND ("绑定手机", 100),
    INVITATION ("首次要求好友", 100),
    TOPIC ("第一次发帖", 100)
    ;

    private final String description;
    private final int score;

    private Mission(String description,int score)
    {
        this.description = description;
        this.score = score;
    }

    public String getDescription()
    {
        return this.description;
    }
    
    public int getScore()
    {
        return this.score;
    }

}
