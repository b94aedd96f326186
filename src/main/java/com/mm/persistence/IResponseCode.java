/*
 * Shared server response codes, success messages and prebuilt ApiResponse constants. As interface
 * fields they are implicitly public static final. The ApiResponse objects are created once, when
 * the interface initializes, and are shared by every user.
 */
package com.mm.persistence;

import com.mm.response.ApiResponse;

/**
 * 在服务器端的响应的时候，返回的code
 */
public interface IResponseCode {

	int CODE_100 = 100;
	int CODE_101 = 101;
	int CODE_102 = 102;
	int CODE_103 = 103;
	int CODE_104 = 104;
	int CODE_200 = 200;

	int CODE_300 = 300;
	int CODE_400 = 400;
	int CODE_404 = 404;

	int CODE_500 = 500;

	int CODE_600 = 600;
	int CODE_700 = 700;
	int CODE_701 = 701;
	int CODE_800 = 800;
	int CODE_900 = 900;
	int CODE_1000 = 1000;
	int CODE_1001 = 1001;

	/**
	 * RC_OK is 200, the value RegisterVerifyCode compares against to treat a call as successful.
	 */
	int RC_OK = CODE_200;
	int RC_ERROR = 201;
	int RC_SERVICE_INTERAL_ERROR = CODE_500;
	int RC_OBJECT_NOT_EXISTED = CODE_701;
	int RC_TOKEN_EXPIRED = 9000;
	int RC_NO_PERMISSION = 9001;

	String RS_OP_OK = "操作成功";

	/**
	 * Each prebuilt response is a single instance shared by all code that refers to it.
	 */
	ApiResponse RP_OBJECT_NOT_EXISTED = new ApiResponse(RC_OBJECT_NOT_EXISTED, "操作对象不存在或者已经被删除");

	String RS_CREATE_OK = "创建成功";
	String RS_UPDATE_OK = "更新成功";
	String RS_CLOSE_OK = "关闭成功";
	String RS_DELETE_OK = "删除成功";
	String RS_LIST_OK = "查询成功";

	String RS_QUERY_OK = "获取成功";

	/**
	 * 用户中心的注册特殊
	 */
	int RC_REGISTER_EXISTED = CODE_600 + 3;

	/**
	 * RC_REGISTER_EXISTED is 600 + 3 = 603, the same value as RC_REGISTER_USERNAME and
	 * RC_AUTH_PASSWORD. These responses therefore differ only by their message.
	 */
	ApiResponse RP_REGISTER_EXISTED = new ApiResponse(
			RC_REGISTER_EXISTED, "您输入的手机号码已经被注册,您可以使用密码重置找回密码");

	int RC_REGISTER_USERNAME = CODE_600 + 3;

	ApiResponse RP_REGISTER_USERNAME = new ApiResponse(
			RC_REGISTER_USERNAME, "您输入的手机号码格式错误");

	ApiResponse RP_OK = new ApiResponse(RC_OK, "操作成功");

	ApiResponse RP_INVALID_ID = new ApiResponse(RC_ERROR, "目标不存在或者已经被删除");

	ApiResponse RP_INVALID_OBJECT = new ApiResponse(RC_ERROR, "您提供的参数错误");

	/**
	 * 用户验证密码相关
	 */
	int RC_AUTH_FAILED = CODE_600 + 1;

	/**
	 * RC_AUTH_FAILED is 600 + 1 = 601.
	 */
	ApiResponse RP_AUTH_FAILED = new ApiResponse(RC_AUTH_FAILED, "账户不存在或者密码错误");

	int RC_AUTH_BAN = CODE_600 + 2;

	ApiResponse RP_AUTH_BAN = new ApiResponse(RC_AUTH_FAILED, "您的账户已经被管理员禁言");

	int RC_AUTH_PASSWORD = CODE_600 + 3;

	ApiResponse RP_AUTH_PASSWORD = new ApiResponse(RC_AUTH_PASSWORD, "您提供的密码错误");

	ApiResponse RP_TOKEN_EXPIRED = new ApiResponse(RC_TOKEN_EXPIRED, "您还没有登录或者登录已经过期");

	ApiResponse RP_NO_PERMISSION = new ApiResponse(RC_NO_PERMISSION, "您没有权限进行这项操作");

	ApiResponse RP_NO_NEW_TOPIC = new ApiResponse(RC_NO_PERMISSION, "版块禁止发帖");
}
