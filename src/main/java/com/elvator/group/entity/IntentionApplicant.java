/*
 * Holds one application record that links an Intention and a Recruitment, along with the two user
 * ids involved, a creation date and an IntentionApplicantStatus, and exposes them only through
 * plain accessors. @DynamicUpdate makes Hibernate write only the changed columns on update.
 * @JsonInclude(NON_NULL) leaves the date, the status and any null reference out of JSON, while the
 * int ids are always written, as 0 when unset.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.IntentionApplicantStatus;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc("邀请申请记录")
@DynamicUpdate
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IntentionApplicant {
	@ApiBeanDoc("创建时间")
	private Date cdate;
	@ApiBeanDoc("实体ID")
	private int id;
	@ApiBeanDoc("求职信息发布者ID")
	private int intentUserId;
	private IntentionApplicantStatus intentionApplicantStatus;

	@ApiBeanDoc("招聘信息发布者ID")
	private int recruitUserId;
	/**
	 * If the referenced intention row no longer exists, Hibernate leaves this null instead of
	 * failing the load, so callers must check for null before dereferencing it.
	 */
	@NotFound(action = NotFoundAction.IGNORE)
	@ApiBeanDoc("申请的招聘信息ID")
	private Intention targetIntention;

	/**
	 * Same missing-row handling as targetIntention, and a null here is also omitted from JSON.
	 */
	@NotFound(action = NotFoundAction.IGNORE)
	@ApiBeanDoc("申请的招聘信息ID")
	private Recruitment targetRecruitment;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRecruitUserId() {
		return recruitUserId;
	}

	public void setRecruitUserId(int recruitUserId) {
		this.recruitUserId = recruitUserId;
	}

	public int getIntentUserId() {
		return intentUserId;
	}

	public void setIntentUserId(int intentUserId) {
		this.intentUserId = intentUserId;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public Recruitment getTargetRecruitment() {
		return targetRecruitment;
	}

	public void setTargetRecruitment(Recruitment targetRecruitment) {
		this.targetRecruitment = targetRecruitment;
	}

	public Intention getTargetIntention() {
		return targetIntention;
	}

	public void setTargetIntention(Intention targetIntention) {
		this.targetIntention = targetIntention;
	}

	public IntentionApplicantStatus getIntentionApplicantStatus() {
		return intentionApplicantStatus;
	}

	public void setIntentionApplicantStatus(IntentionApplicantStatus intentionApplicantStatus) {
		this.intentionApplicantStatus = intentionApplicantStatus;
	}

}
