/*
 * Records an invitation code string with its creation date and the User it refers to, as a mapped
 * bean whose Hibernate updates cover only changed columns.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc("系统邀请码")
@DynamicUpdate
public class SystemInvitation {
	public SystemInvitation() {
	}

	@ApiBeanDoc("创建时间")
	private Date cdate;
	@ApiBeanDoc("实体ID")
	private int id;
	@ApiBeanDoc("邀请码")

	private String invitation;
	/**
	 * A referenced user row that has disappeared loads as null instead of failing, so check for
	 * null before use.
	 */
	@ApiBeanDoc("使用的用户")
	@NotFound(action = NotFoundAction.IGNORE)
	private User targetUser;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInvitation() {
		return invitation;
	}

	public void setInvitation(String invitation) {
		this.invitation = invitation;
	}

	public User getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(User targetUser) {
		this.targetUser = targetUser;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

}
