/*
 * Logs a user in with a JSON POST carrying phone, password and details of the device, and hands
 * the parsed User to the callback. toHttpRequestParams builds a string map, serializes it with
 * fastjson and stores the text under the key that toHttpType returns. Errors give only the status
 * code.
 */
package com.ralranix.ieye.network.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.CompleteObjectBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;
import com.ralranix.ieye.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class LoginRequest extends OkHttpRequest {

    private IFeedBack iFeedBack;
    private String userPhone;
    private String userPwd;

    public LoginRequest(String userPhone, String userPwd, IFeedBack iFeedBack) {
        this.userPhone = userPhone;
        this.iFeedBack = iFeedBack;
        this.userPwd = userPwd;
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected String toRequestURL() {
        return "/rest/v1/login";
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
        // The body is built in its own map and serialized once, so params holds a single JSON
        // string.
        Map<String, String> map = new HashMap<>();

        map.put("userPhone", userPhone);
        map.put("userPwd", userPwd);

        // Device details are read from DeviceUtil each time the request is built.
        map.put("brand", DeviceUtil.getDeviceManufacturer());
        map.put("phoneModel", DeviceUtil.getDeviceModel());
        map.put("phoneBuildVersion", DeviceUtil.getDeviceSystemVersion());
        map.put("cpuName", DeviceUtil.getCpuName());
        map.put("cpuMaxFreq", DeviceUtil.getMaxCpuFreq());

        // The device id lookup takes the application context from IEyeApplication.getContext.
        map.put("deviceId", DeviceUtil.getDeviceId(IEyeApplication.getContext()));
        // WriteMapNullValue keeps keys whose value is null, so a null cpuName is written as
        // "cpuName":null rather than omitted, and the body always has all eight keys.
        params.put("JSON", JSON.toJSONString(map, SerializerFeature.WriteMapNullValue));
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
