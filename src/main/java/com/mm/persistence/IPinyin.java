package com.mm.persistence;

/**
 * 用于需要用拼音进行检索
 */
public interface IPinyin {
	/**
	 * 设置拼音
	 */
	void setPy(String py);
}
