/*
 * Records one user's request to close, restore or delete a sub-section, with the request time and
 * a validity flag; the class has no logic beyond accessors.
 */
package com.elvator.forum.entity;

import com.elvator.enumrate.SectionDeleteType;
import com.elvator.group.entity.User;
import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc(value = "小分区申请")
@DynamicUpdate
public class SectionApplicant{
	@ApiBeanDoc(value = "时间")
	private Date cdate;
	@ApiBeanDoc(value = "0:申请关闭,1:申请恢复,2:申请删除")
	private SectionDeleteType deleteType;
	@ApiBeanDoc(value = "实体ID")
	private int id;
	/**
	 * section and user both use NotFoundAction.IGNORE, so a request whose section or user row was
	 * removed loads with null there instead of throwing.
	 */
	@ApiBeanDoc(value = "小板块")
	@NotFound(action = NotFoundAction.IGNORE)
	private Section section;
	@ApiBeanDoc(value = "申请的用户")
	@NotFound(action = NotFoundAction.IGNORE)
	private User user;
	/**
	 * vs has no ApiBeanDoc, and unlike Category and Section this class does not implement
	 * IVSBased, so it has no updateFrom.
	 */
	private boolean vs;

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

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public SectionDeleteType getDeleteType() {
		return deleteType;
	}

	public void setDeleteType(SectionDeleteType deleteType) {
		this.deleteType = deleteType;
	}

	public boolean isVs() {
		return vs;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
}
