/*
 * Login or registration response adding a token string and a User to ApiResponse; both stay null
 * until their setters run.
 */
package com.mm.response;

import com.elvator.group.entity.User;

/**
 * 登录、注册的响应：token 和用户。
 */
public class LoginResponse extends ApiResponse {

	private String token;

	private User user;

	public LoginResponse() {
		super();
	}

	public LoginResponse(int code, String result) {
		super(code, result);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
