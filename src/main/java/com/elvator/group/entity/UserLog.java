/*
 * Log row for one user action. It holds the action enum, a first-time flag, an optional tool enum,
 * the growth and points amounts, a data string, the province and city, and the time, with the user
 * given as an int id.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.Tool;
import com.elvator.enumrate.UserAction;
import com.mm.apidoc.ApiBeanDoc;
import java.util.Date;

/**
 * 用户行为记录：获得的成长值、积分，登录记录的地点
 */
@ApiBeanDoc("用户日志")
public class UserLog {

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("用户")
	private int uid;

	@ApiBeanDoc("行为")
	private UserAction action;

	/**
	 * A primitive boolean, so it reads false unless setFirst(true) is called.
	 */
	@ApiBeanDoc("是否首次")
	private boolean first;

	/**
	 * An object field, so it stays null when no tool is set.
	 */
	@ApiBeanDoc("使用的道具")
	private Tool tool;

	/**
	 * Growth value and points are separate ints; neither is checked, summed or tied to the other
	 * here.
	 */
	@ApiBeanDoc("成长值")
	private int exp;

	@ApiBeanDoc("积分")
	private int points;

	/**
	 * A free-form string whose content format is not defined in this class.
	 */
	@ApiBeanDoc("数据")
	private String data;

	/**
	 * Province and city are plain strings, separate from the location objects DMGroupApp keeps.
	 */
	@ApiBeanDoc("省份")
	private String province;

	@ApiBeanDoc("城市")
	private String city;

	@ApiBeanDoc("时间")
	private Date cdate;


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

	public UserAction getAction() {
		return action;
	}

	public void setAction(UserAction action) {
		this.action = action;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public Tool getTool() {
		return tool;
	}

	public void setTool(Tool tool) {
		this.tool = tool;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
}
