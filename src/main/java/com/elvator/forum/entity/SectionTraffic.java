/*
 * Visit statistic for one frequently used section, pairing the Section object with an int visit
 * count.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;

/**
 * 常去的版块
 */
@ApiBeanDoc("常去的版块")
public class SectionTraffic {

	@ApiBeanDoc("版块")
	private Section section;

	@ApiBeanDoc("访问次数")
	private int count;


	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
