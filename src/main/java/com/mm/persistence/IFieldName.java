/*
 * Contract for objects that supply a name string.
 */
package com.mm.persistence;

public interface IFieldName {
	String getName();
}
