/*
 * Serializable base class whose only state is an int id, inherited by Shop; the id is 0 until
 * setId is called.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;
import java.io.Serializable;

/**
 * 店铺、招聘、求职等实体的父类：都有一个实体ID
 */
public class Bean implements Serializable {

	@ApiBeanDoc("实体ID")
	private int id;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
