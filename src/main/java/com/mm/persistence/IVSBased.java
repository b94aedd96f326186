/*
 * Objects with an id and a vs flag that can update their state from another IVSBased.
 */
package com.mm.persistence;

public interface IVSBased {

	boolean isVs();
	
	void setVs(boolean vs);
	
	int getId();
	
	<T extends IVSBased> void updateFrom(T another);
}
