/*
 * Lists five user roles, from ordinary user to super administrator, each with a display label and
 * a css value; ADMIN and SADMIN share "success".
 */
package com.elvator.enumrate;

public enum UserType {
    USER("用户","primary"),
    VICEMODERATOR("副版主","warning"),
    MODERATOR("版主","danger"),
    ADMIN("管理员","success"),
    SADMIN("超管","success");

    private final String description;
    private final String css;
    UserType(String description,String css) {
        this.description = description;
        this.css = css;
    }

    public String getDescription() {
        return description;
    }

	public String getCss() {
		return css;
	}
    
	public boolean isGranted(Object handler) {
		return true;
	}
	
}
