/*
 * Generic API response carrying one payload of type T in addition to what ApiResponse holds; it
 * stays null until set.
 */
package com.mm.response;

/**
 * 带一个对象的响应，JSON 里的 object。
 */
public class DataResponse<T> extends ApiResponse {

	private T object;

	public DataResponse() {
		super();
	}

	public DataResponse(int code, String result) {
		super(code, result);
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}
}
