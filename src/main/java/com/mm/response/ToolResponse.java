/*
 * Adds a tool's usage figures to ApiResponse as four plain ints. A field never set stays 0, so a
 * response lacking one cannot be told apart from an explicit zero.
 */
package com.mm.response;

/**
 * 道具信息：单次消耗积分、每月最多使用次数、本月已用次数、使用的最低等级。
 */
public class ToolResponse extends ApiResponse {

	private int pionts;

	private int maxUse;

	private int currentUse;

	private int limitLevel;

	public ToolResponse() {
		super();
	}

	public ToolResponse(int code, String result) {
		super(code, result);
	}

	public int getPionts() {
		return pionts;
	}

	public void setPionts(int pionts) {
		this.pionts = pionts;
	}

	public int getMaxUse() {
		return maxUse;
	}

	public void setMaxUse(int maxUse) {
		this.maxUse = maxUse;
	}

	public int getCurrentUse() {
		return currentUse;
	}

	public void setCurrentUse(int currentUse) {
		this.currentUse = currentUse;
	}

	public int getLimitLevel() {
		return limitLevel;
	}

	public void setLimitLevel(int limitLevel) {
		this.limitLevel = limitLevel;
	}
}
