/*
 * Holds one job-seeking entry: desired position, salary range, dormitory condition,
 * self-introduction, requirements, location, contact phone, owner user id, view count,
 * interview-invite count and experience details, plus a status and a validity flag. It extends
 * Bean and meets IVSBased through isVs, setVs and updateFrom. With @JsonInclude NON_NULL, null
 * fields are left out of JSON output. The primitive fields, such as traffic, count, userid and the
 * booleans, are always written because they cannot be null.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.IntentStatus;
import com.elvator.enumrate.RecruitDormitory;
import com.elvator.enumrate.RecruitSalary;
import com.elvator.enumrate.RecruitTitle;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;

/**
 * 求职意向，应聘职位
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiBeanDoc("求职信息")
@DynamicUpdate
public class Intention extends Bean implements IVSBased {
	
	@ApiBeanDoc("职位")
	private RecruitTitle title;

	@ApiBeanDoc("薪水范围")
	private RecruitSalary salary;

	@ApiBeanDoc("自我简介")
	private String introduction;

	/**
	 * The field and its accessors are spelled dormitroy, so the JSON property built from
	 * getDormitroy carries that spelling. Renaming the accessors changes the property name that
	 * clients see.
	 */
	@ApiBeanDoc("宿舍条件")
	private RecruitDormitory dormitroy;

	@ApiBeanDoc("招聘要求")
	private String requirement;
	
	@ApiBeanDoc("创建时间")
	private Date cdate;
	
	@ApiBeanDoc("是否有效")
	private boolean vs;
	
	@ApiBeanDoc("省份")
    private String province;
	
	@ApiBeanDoc("城市")
    private String city;
	
	@ApiBeanDoc("状态")
	private IntentStatus status;
	
	@ApiBeanDoc("联系方式")
    private String tel;
	
	/**
	 * userid is a plain int, not a User reference, so reaching the owner needs a separate lookup
	 * by this id.
	 */
	@ApiBeanDoc("UserId")
	private int userid;
	
	/**
	 * traffic is an int and count is a long, and neither has an increment method. Any change goes
	 * through the setter with the full new value.
	 */
	@ApiBeanDoc("浏览量")
	private int traffic;
	
	/**
	 * certificate and trainExp are only yes/no flags. Written detail about work experience is kept
	 * solely in the jobExp string.
	 */
	@ApiBeanDoc("专业证书")
	private boolean certificate;
	
	@ApiBeanDoc("工作经验")
	private String jobExp;
	
	@ApiBeanDoc("培训经验")
	private boolean trainExp;
	
	@ApiBeanDoc("邀请面试次数")
	private long count;

	/**
	 * count defaults to 0 on a new instance and holds the number of interview invitations as a
	 * long.
	 */
	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * 专业证书
	 */
	public boolean isCertificate() {
		return certificate;
	}

	public void setCertificate(boolean certificate) {
		this.certificate = certificate;
	}

	public String getJobExp() {
		return jobExp;
	}

	public void setJobExp(String jobExp) {
		this.jobExp = jobExp;
	}

	public boolean isTrainExp() {
		return trainExp;
	}

	public void setTrainExp(boolean trainExp) {
		this.trainExp = trainExp;
	}

	public RecruitTitle getTitle() {
		return title;
	}

	public void setTitle(RecruitTitle title) {
		this.title = title;
	}

	public RecruitSalary getSalary() {
		return salary;
	}

	public void setSalary(RecruitSalary salary) {
		this.salary = salary;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public RecruitDormitory getDormitroy() {
		return dormitroy;
	}

	public void setDormitroy(RecruitDormitory dormitroy) {
		this.dormitroy = dormitroy;
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public int getTraffic() {
		return traffic;
	}

	public void setTraffic(int traffic) {
		this.traffic = traffic;
	}

	public IntentStatus getStatus() {
		return status;
	}

	public void setStatus(IntentStatus status) {
		this.status = status;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public boolean isVs() {
		return vs;
	}

	@Override
	public void setVs(boolean vs) {
		this.vs = vs;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	@Override
	public <T extends IVSBased> void updateFrom(T another) {
	}

}
