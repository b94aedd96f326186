/*
 * Stores a MiscType entry with a title and a note, and offers helpers that read the note as an int
 * or a string with a caller-supplied fallback.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.MiscType;
import com.mm.apidoc.ApiBeanDoc;

import java.io.Serializable;

import org.hibernate.annotations.DynamicUpdate;

@ApiBeanDoc("更新实体")
@DynamicUpdate
public class Misc implements Serializable {

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("内容")
	private String note;

	@ApiBeanDoc("标题")
	private String title;

	@ApiBeanDoc("类型,自定义")
	private MiscType type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public MiscType getType() {
		return type;
	}

	public void setType(MiscType type) {
		this.type = type;
	}

	/**
	 * Parses note with Integer.parseInt and returns the default on any exception: "42" gives 42,
	 * while null, "4.2", " 42" or an out-of-range value such as "3000000000" all give
	 * defaultValue.
	 */
	public int optInt(int defaultValue) {
		try {
			defaultValue = Integer.parseInt(note);
		} catch (Exception ignore) {
		}
		return defaultValue;
	}

	/**
	 * Only a null note falls back to defaultValue.
	 */
	public String optString(String defaultValue) {
		return note != null ? note : defaultValue;
	}

}
