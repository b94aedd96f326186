/*
 * Registers an account with a JSON POST built from the phone, password and code passed in plus
 * profile fields read from a User, and hands the User parsed from the response to the callback.
 * toHttpRequestParams flattens these into one map, serializes it and stores the text under "JSON",
 * the string toHttpType returns. Errors give only the status code.
 */
package com.ralranix.ieye.network.request;

import com.alibaba.fastjson.JSON;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.CompleteObjectBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class RegisterRequest extends OkHttpRequest {

    private IFeedBack iFeedBack;
    private String userPhone;
    private String userPwd;
    private String code;

    private User user;

    /**
     * user must not be null, because toHttpRequestParams calls its getters.
     */
    public RegisterRequest(User user, String userPhone, String userPwd, String code, IFeedBack iFeedBack) {
        this.user = user;
        this.userPhone = userPhone;
        this.userPwd = userPwd;
        this.code = code;
        this.iFeedBack = iFeedBack;
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected String toRequestURL() {
        return "/rest/v1/register";
    }

    @Override
    protected String toHttpMethod() {
        return "POST";
    }

    @Override
    protected String toHttpType() {
        return "JSON";
    }

    @Override
    protected void toHttpRequestParams(Map<String, Object> params) {

        // Object values let fields such as deviceType be written as JSON numbers rather than
        // strings.
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", userPhone);
        map.put("userPwd", userPwd);
        map.put("code", code);
        map.put("userHeight", user.getUserHeight());
        // deviceType is always 1 for requests built here.
        map.put("deviceType", 1);
        map.put("nickName", user.getNickName());
        map.put("emergencyPhone", user.getEmergencyPhone());
        map.put("gender", user.getGender());
        map.put("birthday", user.getBirthday());

        // No SerializerFeature is passed, so fastjson leaves out keys whose value is null; a user
        // with no nickname sends no nickName key at all.
        params.put("JSON", JSON.toJSONString(map));
    }

    @Override
    protected void toHttpRequestHeader(Map<String, String> header) {

    }

    @Override
    protected HttpResponse jsonResponseHandler() {
        return new CompleteObjectBlock<User>() {
            @Override
            public void complete(User object) {
                // The parsed User becomes the result object under SUCCESS_CODE.
                NetResult<User> netResult = new NetResult(NetResult.SUCCESS_CODE);
                netResult.setObject(object);
                runOnUiThread(iFeedBack, netResult);
            }

            @Override
            public Class getParseClazz() {
                return User.class;
            }

            @Override
            public void error(Exception e, Headers headers, int statusCode, String message) {
                // On failure the result carries only the status code and no User.
                NetResult<User> netResult = new NetResult(statusCode);
                runOnUiThread(iFeedBack, netResult);
            }
        };
    }
}
