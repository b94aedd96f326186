/*
 * Holds one application record that ties an Intention to a Recruitment, with the two user ids, a
 * creation date and a RecruitmentApplicantStatus, and offers only plain accessors. It has the same
 * layout as the intention-side applicant record, apart from its status type. Hibernate updates
 * write only changed columns because of @DynamicUpdate. JSON output skips null fields because of
 * NON_NULL.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.RecruitmentApplicantStatus;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc("招聘申请记录")
@DynamicUpdate
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RecruitmentApplicant {
	@ApiBeanDoc("创建时间")
	private Date cdate;
	@ApiBeanDoc("实体ID")
	private int id;
	@ApiBeanDoc("求职信息发布者ID")
	private int intentUserId;

	@ApiBeanDoc("招聘信息发布者ID")
	private int recruitUserId;
	/**
	 * As a reference type, the status is null until it is set and is omitted from JSON meanwhile,
	 * unlike the int ids, which serialise as 0.
	 */
	private RecruitmentApplicantStatus recruitmentApplicantStatus;
	/**
	 * A missing intention or recruitment row loads as null instead of raising an error, so both
	 * references need null checks.
	 */
	@NotFound(action = NotFoundAction.IGNORE)
	@ApiBeanDoc("申请的招聘信息ID")
	private Intention targetIntention;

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

	public Intention getTargetIntention() {
		return targetIntention;
	}

	public void setTargetIntention(Intention targetIntention) {
		this.targetIntention = targetIntention;
	}

	public Recruitment getTargetRecruitment() {
		return targetRecruitment;
	}

	public void setTargetRecruitment(Recruitment targetRecruitment) {
		this.targetRecruitment = targetRecruitment;
	}

	public RecruitmentApplicantStatus getRecruitmentApplicantStatus() {
		return recruitmentApplicantStatus;
	}

	public void setRecruitmentApplicantStatus(RecruitmentApplicantStatus recruitmentApplicantStatus) {
		this.recruitmentApplicantStatus = recruitmentApplicantStatus;
	}

}
