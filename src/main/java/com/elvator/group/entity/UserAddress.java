/*
 * Delivery address of one user, referenced by uid. It holds the recipient's name, phone, province,
 * city, detail text and two boolean flags, all false on a new object.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;
import java.io.Serializable;

/**
 * 收货地址，pitch 为默认地址
 */
@ApiBeanDoc("收货地址")
public class UserAddress implements Serializable {

	@ApiBeanDoc("实体ID")
	private int id;

	/**
	 * The owner is an int user id; this class holds no link to a User object.
	 */
	@ApiBeanDoc("用户")
	private int uid;

	@ApiBeanDoc("收货人")
	private String name;

	/**
	 * Phone numbers are kept as free text, with no format check here.
	 */
	@ApiBeanDoc("电话")
	private String tel;

	@ApiBeanDoc("省份")
	private String province;

	@ApiBeanDoc("城市")
	private String city;

	@ApiBeanDoc("详细地址")
	private String detail;

	/**
	 * This class does not enforce that only one address per uid has pitch set; setPitch changes
	 * only this object.
	 */
	@ApiBeanDoc("是否默认")
	private boolean pitch;

	@ApiBeanDoc("是否有效")
	private boolean vs;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isPitch() {
		return pitch;
	}

	public void setPitch(boolean pitch) {
		this.pitch = pitch;
	}

	public boolean isVs() {
		return vs;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}
}
