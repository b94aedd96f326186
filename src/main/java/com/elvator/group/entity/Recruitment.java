/*
 * Describes one recruitment posting: position, salary, headcount and dormitory terms as enums;
 * requirement, remark and tel as free text; a province and city; an owning user id; and an
 * optional Shop. It also keeps a long counter, an int counter and the vs flag that IVSBased
 * requires. @DynamicUpdate limits Hibernate updates to changed columns. @JsonInclude(NON_NULL)
 * omits null strings, enums, the date and the shop from JSON, while count, traffic, userid and vs
 * are primitives and are always written.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.RecruitDormitory;
import com.elvator.enumrate.RecruitSalary;
import com.elvator.enumrate.RecruitScale;
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitTitle;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc("招聘信息")
@DynamicUpdate
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Recruitment extends Bean implements IVSBased {
	@ApiBeanDoc("创建时间")
	private Date cdate;

	@ApiBeanDoc("城市")
	private String city;

	/**
	 * A long, unlike the int traffic counter, so the two counters have different ranges when one
	 * is copied into the other.
	 */
	@ApiBeanDoc("简历投递次数")
	private long count;

	@ApiBeanDoc("宿舍条件")
	private RecruitDormitory dormitroy;

	@ApiBeanDoc("省份")
	private String province;

	@ApiBeanDoc("备注")
	private String remark;

	@ApiBeanDoc("招聘要求")
	private String requirement;

	@ApiBeanDoc("薪水范围")
	private RecruitSalary salary;

	@ApiBeanDoc("招聘人数")
	private RecruitScale scale;

	/**
	 * Nothing in this class assigns a starting value, so status stays null until setStatus is
	 * called and is left out of JSON meanwhile.
	 */
	@ApiBeanDoc("状态,默认审核中")
	private RecruitStatus status;

	/**
	 * When the shop row is gone, Hibernate sets this to null rather than failing, and NON_NULL
	 * then drops it from the JSON output.
	 */
	@NotFound(action = NotFoundAction.IGNORE)
	@ApiBeanDoc("店铺Id")
	private Shop targetShop;

	@ApiBeanDoc("联系方式")
	private String tel;

	@ApiBeanDoc("职位")
	private RecruitTitle title;

	@ApiBeanDoc("浏览量")
	private int traffic;

	/**
	 * The owning user's id as a primitive, so an unset value reads as 0 and is still serialised.
	 */
	@ApiBeanDoc("userId")
	private int userid;

	@ApiBeanDoc("是否有效")
	private boolean vs;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public Shop getTargetShop() {
		return targetShop;
	}

	public void setTargetShop(Shop targetShop) {
		this.targetShop = targetShop;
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

	public RecruitScale getScale() {
		return scale;
	}

	public void setScale(RecruitScale scale) {
		this.scale = scale;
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

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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

	public RecruitStatus getStatus() {
		return status;
	}

	public void setStatus(RecruitStatus status) {
		this.status = status;
	}

	/**
	 * isVs and setVs implement IVSBased, so the flag can be read and set through that interface
	 * type.
	 */
	@Override
	public boolean isVs() {
		return vs;
	}

	@Override
	public void setVs(boolean vs) {
		this.vs = vs;
	}

	@Override
	public <T extends IVSBased> void updateFrom(T another) {

	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


}
