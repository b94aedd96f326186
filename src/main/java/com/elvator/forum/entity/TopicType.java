/*
 * Lists the kinds of post a Topic can have, each carrying a Chinese display description returned
 * by getDescription.
 */
package com.elvator.forum.entity;

public enum TopicType {

	CHARACTER("文字帖"),VOICE("语音帖"),VOTE("投票帖"), ACTIVITY("活动帖"), SIGN("签到帖"), ESSENCE("精华贴");

	private final String description;

	private TopicType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
