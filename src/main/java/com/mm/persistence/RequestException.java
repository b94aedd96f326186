/*
 * Unchecked exception that carries an ApiResponse, either given directly or built from a code and
 * result text, and read back with getAr.
 */
package com.mm.persistence;

import com.mm.response.ApiResponse;

public class RequestException extends RuntimeException{

	private static final long serialVersionUID = 2212235627306027640L;

	private final ApiResponse response;

	public RequestException(ApiResponse response) {
		this.response = response;
	}

	public RequestException(int code, String result) {
		this.response = new ApiResponse(code, result);
	}

	public ApiResponse getAr() {
		return response;
	}


}
