/*
 * Holds one settings row keyed by a UserAction: the int values exp, firstExp, points, firstPoints,
 * dayLimit and allLimit, plus the ignoreDayPointsLimit flag. The class only stores these values
 * behind accessors and lists all of them in toString. @DynamicUpdate keeps Hibernate updates to
 * changed columns.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.UserAction;
import com.mm.apidoc.ApiBeanDoc;

import org.hibernate.annotations.DynamicUpdate;

@ApiBeanDoc("更新实体")
@DynamicUpdate
public class SystemAction {
	private UserAction action;
	/**
	 * None of the int settings is given a value here beyond Java's default of 0, so an unset limit
	 * or amount reads as 0.
	 */
	private int allLimit;
	private int dayLimit;
	private int exp;
	private int firstExp;
	private int firstPoints;
	@ApiBeanDoc("实体ID")
	private int id;
	/**
	 * A primitive boolean, so it is false until it is set.
	 */
	private boolean ignoreDayPointsLimit;
	private int points;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserAction getAction() {
		return action;
	}

	public void setAction(UserAction action) {
		this.action = action;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getFirstExp() {
		return firstExp;
	}

	public void setFirstExp(int firstExp) {
		this.firstExp = firstExp;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getFirstPoints() {
		return firstPoints;
	}

	public void setFirstPoints(int firstPoints) {
		this.firstPoints = firstPoints;
	}

	public int getDayLimit() {
		return dayLimit;
	}

	public void setDayLimit(int dayLimit) {
		this.dayLimit = dayLimit;
	}

	public int getAllLimit() {
		return allLimit;
	}

	public void setAllLimit(int allLimit) {
		this.allLimit = allLimit;
	}

	public boolean isIgnoreDayPointsLimit() {
		return ignoreDayPointsLimit;
	}

	public void setIgnoreDayPointsLimit(boolean ignoreDayPointsLimit) {
		this.ignoreDayPointsLimit = ignoreDayPointsLimit;
	}

	/**
	 * Builds a one-line string naming every field, in the form "SystemAction [id=3, action=...,
	 * exp=10, ...]". Extend it when fields are added so that printed output stays complete.
	 */
	@Override
	public String toString() {
		return "SystemAction [id=" + id + ", action=" + action + ", exp=" + exp + ", firstExp=" + firstExp + ", points="
				+ points + ", firstPoints=" + firstPoints + ", dayLimit=" + dayLimit + ", allLimit=" + allLimit
				+ ", ignoreDayPointsLimit=" + ignoreDayPointsLimit + "]";
	}

}
