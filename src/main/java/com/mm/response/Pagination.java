/*
 * Paging data for a list response. page, total and hasNext are primitives defaulting to 0 and
 * false, while excess is a boxed Double that stays null when never set, so callers must check it
 * before unboxing.
 */
package com.mm.response;

/**
 * 分页信息：当前页、总数、是否还有下一页；excess 为剩余积分等附加值。
 */
public class Pagination {

	private int page;

	private int total;

	private boolean hasNext;

	private Double excess;

	public Pagination() {
		super();
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public Double getExcess() {
		return excess;
	}

	public void setExcess(Double excess) {
		this.excess = excess;
	}
}
