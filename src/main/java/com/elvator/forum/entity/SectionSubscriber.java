/*
 * Subscription entry pairing a Section object with its own id and a subscriber count.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;

/**
 * 订阅的版块
 */
@ApiBeanDoc("版块订阅")
public class SectionSubscriber {

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("版块")
	private Section section;

	/**
	 * The count is a long, while the other count fields in these entities are ints.
	 */
	@ApiBeanDoc("订阅数")
	private long count;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
