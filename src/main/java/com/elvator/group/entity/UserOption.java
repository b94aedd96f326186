/*
 * Key and value pair for one user setting, both kept as strings. DMGroupApp.setUserOption stores
 * such pairs, and getUserBooleanOption parses the content with Boolean.parseBoolean.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;

/**
 * 用户设置项，键见 UserOptionKeys
 */
@ApiBeanDoc("用户设置")
public class UserOption {

	@ApiBeanDoc("键")
	private String optionKey;

	@ApiBeanDoc("值")
	private String content;


	public String getOptionKey() {
		return optionKey;
	}

	public void setOptionKey(String optionKey) {
		this.optionKey = optionKey;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
