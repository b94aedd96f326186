/*
 * Records a mute that keeps one user from posting in one sub-section until vdate, along with the
 * creation time and the latest reason.
 */
package com.elvator.forum.entity;

import com.elvator.enumrate.ForbiddenReason;
import com.elvator.group.entity.User;
import com.mm.apidoc.ApiBeanDoc;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc(value = "小分区黑名单:禁言")
@DynamicUpdate
public class SectionForbidden implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -4605894769270295168L;

	private Date cdate;

	/**
	 * The section is kept as a plain int id rather than a Section reference, so loading a ban does
	 * not load the section.
	 */
	@ApiBeanDoc(value = "小板块ID")
	private int fid;

	@ApiBeanDoc(value = "实体ID")
	private int id;

	@ApiBeanDoc(value = "最后原因")
	private ForbiddenReason reason;

	@ApiBeanDoc(value = "被禁言的用户")
	@NotFound(action = NotFoundAction.IGNORE)
	private User user;

	/**
	 * vdate is stored as given; nothing here compares it with the current time.
	 */
	@ApiBeanDoc(value = "有效期")
	private Date vdate;

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdata) {
		cdate = cdata;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public ForbiddenReason getReason() {
		return reason;
	}

	public void setReason(ForbiddenReason reason) {
		this.reason = reason;
	}

	public Date getVdate() {
		return vdate;
	}

	public void setVdate(Date vdate) {
		this.vdate = vdate;
	}

}
