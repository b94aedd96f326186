/*
 * Enumerates relationships between users (friend, forbidden, blacklisted), each with a display
 * text.
 */
package com.elvator.enumrate;

public enum Relationship {

    FRIEND ("好友"),
    FORBIDDEN ("屏蔽"),
    BLACKLIST ("拉黑");

    private final String description;

    private Relationship(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
