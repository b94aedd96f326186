/*
 * Shop entity that takes its id from Bean and implements IVSBased. With Jackson's NON_NULL rule,
 * null fields such as an unset name, an unset enum or an unset cdate are left out of JSON output.
 * The primitive fields userid and vs can never be null, so they are always written. Hibernate's
 * DynamicUpdate makes generated UPDATE statements list only the columns that changed.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.ShopNature;
import com.elvator.enumrate.ShopScale;
import com.elvator.enumrate.ShopStatus;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;
import java.util.Date;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 店铺（公司），招聘信息属于店铺
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiBeanDoc("店铺")
@DynamicUpdate
public class Shop extends Bean implements IVSBased {

	/**
	 * The creator is an int user id, not a User object, so JSON output always includes it, with 0
	 * when it is unset.
	 */
	@ApiBeanDoc("创建者")
	private int userid;

	@ApiBeanDoc("名称")
	private String name;

	@ApiBeanDoc("省份")
	private String province;

	@ApiBeanDoc("城市")
	private String city;

	@ApiBeanDoc("详细地址")
	private String address;

	@ApiBeanDoc("联系电话")
	private String phone;

	@ApiBeanDoc("简介")
	private String introduction;

	/**
	 * Scale, nature and review status are enums. They are omitted from JSON while null and written
	 * by name once set.
	 */
	@ApiBeanDoc("规模")
	private ShopScale scale;

	@ApiBeanDoc("性质")
	private ShopNature nature;

	@ApiBeanDoc("审核状态")
	private ShopStatus flag;

	/**
	 * Holds the licence image as a String; this class does not check its format.
	 */
	@ApiBeanDoc("营业执照图片")
	private String license;

	@ApiBeanDoc("创建时间")
	private Date cdate;

	/**
	 * As a primitive boolean it defaults to false and appears in JSON even when never set.
	 */
	@ApiBeanDoc("是否有效")
	private boolean vs;


	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public ShopScale getScale() {
		return scale;
	}

	public void setScale(ShopScale scale) {
		this.scale = scale;
	}

	public ShopNature getNature() {
		return nature;
	}

	public void setNature(ShopNature nature) {
		this.nature = nature;
	}

	public ShopStatus getFlag() {
		return flag;
	}

	public void setFlag(ShopStatus flag) {
		this.flag = flag;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public boolean isVs() {
		return vs;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}

	@Override
	public <T extends IVSBased> void updateFrom(T another) {
	}
}
