/*
 * Plain holder for one followed section, kept as a full Section object that may be null until it
 * is set.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;

/**
 * 关注的版块
 */
@ApiBeanDoc("关注的版块")
public class SectionCare {

	@ApiBeanDoc("版块")
	private Section section;


	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}
}
