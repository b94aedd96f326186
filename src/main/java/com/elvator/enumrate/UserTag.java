/*
 * Defines four user tags, each pairing a display label with a css value such as "primary" or
 * "danger".
 */
package com.elvator.enumrate;

public enum UserTag {
    AGENT("示例客服代理","primary"),
    ENGINEER("示例工程师","warning"),
    AFTERSALE("示例售后","danger"),
    DISTRIBUTOR("示例经销商","success");
    private final String description;
    
    private final String css;

    UserTag(String description,String css) {
        this.description = description;
        this.css = css;
    }

    public String getDescription() {
        return description;
    }

	public String getCss() {
		return css;
	}
    
    
}
