/*
 * Empty nested classes, where TopicList is a kind of QueryList.
 */
package com.mm.persistence;

public class JV {

	public static class QueryList {

	}

	public static class TopicList extends QueryList {

	}

}
