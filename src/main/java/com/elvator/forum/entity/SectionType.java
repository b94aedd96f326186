/*
 * Lists section kinds: the first four are site-wide views and the last two are specific boards,
 * each with a display label.
 */
package com.elvator.forum.entity;

public enum SectionType {
	HOT("热门"), NEW("今日新帖"), DISPARK("开放版"),ESSENCE("精华版"), //全站类型
	DMMARKET("示例市场"),MJSG("明将三国");	//版块类型
	private final String description;
	SectionType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
	
}
