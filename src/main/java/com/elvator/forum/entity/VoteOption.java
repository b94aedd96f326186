/*
 * One option of a poll topic, with its text, position, vote count and the owning topic id.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;
import java.io.Serializable;

/**
 * 投票帖的一个选项
 */
@ApiBeanDoc("投票项")
public class VoteOption implements Serializable {

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("帖子")
	private int tid;

	@ApiBeanDoc("选项内容")
	private String text;

	@ApiBeanDoc("序号")
	private int index;

	@ApiBeanDoc("票数")
	private int count;

	/**
	 * Leaves every field at its default: id, tid, index and count are 0 and text is null.
	 */
	public VoteOption() {
	}

	/**
	 * Builds an option from text and position only; id, tid and count stay 0 until the setters
	 * fill them.
	 */
	public VoteOption(String text, int index) {
		this.text = text;
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
