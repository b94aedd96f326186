/*
 * List response pairing a List of T with its Pagination; both are null until set, so an unset
 * items is null rather than empty.
 */
package com.mm.response;

import java.util.List;

/**
 * 列表查询的响应：items 和分页信息 page。
 */
public class QueryResponse<T> extends ApiResponse {

	private List<T> items;

	private Pagination page;

	public QueryResponse() {
		super();
	}

	public QueryResponse(int code, String result) {
		super(code, result);
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public Pagination getPage() {
		return page;
	}

	public void setPage(Pagination page) {
		this.page = page;
	}
}
