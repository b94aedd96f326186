/*
 * Serializable record of one posting ban in a section. It holds the section as a numeric id with
 * its title copied alongside, the banned user's id, a reason enum, a day count, an enum-typed
 * field and a timestamp, all behind plain accessors.
 */
package com.elvator.forum.entity;

import com.elvator.enumrate.ForbiddenReason;
import com.elvator.enumrate.UserType;
import com.mm.apidoc.ApiBeanDoc;
import java.io.Serializable;
import java.util.Date;

/**
 * 禁言记录
 */
@ApiBeanDoc("禁言记录")
public class SectionForbiddenLog implements Serializable {

	@ApiBeanDoc("实体ID")
	private int id;

	/**
	 * The section is stored as an int id rather than a Section object, so the title field carries
	 * the name separately.
	 */
	@ApiBeanDoc("版块")
	private int fid;

	@ApiBeanDoc("被禁言的用户")
	private int uid;

	@ApiBeanDoc("版块名称")
	private String title;

	@ApiBeanDoc("原因")
	private ForbiddenReason reason;

	/**
	 * No range is enforced; zero or negative values are stored exactly as given.
	 */
	@ApiBeanDoc("天数")
	private int days;

	@ApiBeanDoc("操作人身份")
	private UserType ut;

	/**
	 * The Date is stored by reference, so the getter hands back the same mutable object.
	 */
	@ApiBeanDoc("时间")
	private Date cdate;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ForbiddenReason getReason() {
		return reason;
	}

	public void setReason(ForbiddenReason reason) {
		this.reason = reason;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public UserType getUt() {
		return ut;
	}

	public void setUt(UserType ut) {
		this.ut = ut;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
}
