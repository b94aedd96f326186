/*
 * Holder for the consecutive and total sign-in day counts; nothing here keeps days at or below
 * totalDays.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;

/**
 * 签到状态
 */
@ApiBeanDoc("签到")
public class UserSign {

	@ApiBeanDoc("连续签到天数")
	private int days;

	@ApiBeanDoc("累计签到天数")
	private int totalDays;


	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(int totalDays) {
		this.totalDays = totalDays;
	}
}
