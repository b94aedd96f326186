/*
 * Contract for objects that supply an integer id.
 */
package com.mm.persistence;

public interface IFieldId {

	/**
	 * 主键需要映射的key
	 */
	int getId();
}
