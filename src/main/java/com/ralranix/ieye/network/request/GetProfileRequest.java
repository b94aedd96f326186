/*
 * Fetches the user profile for an access token with a GET and hands the parsed User to the
 * callback, or only the status code on failure. The token travels in the URL query string, while
 * the parameter and header maps stay empty.
 */
package com.ralranix.ieye.network.request;

import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.CompleteObjectBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;

import java.util.Map;

import okhttp3.Headers;

public class GetProfileRequest extends OkHttpRequest {

    private IFeedBack iFeedBack;
    private String accessToken;

    public GetProfileRequest(String accessToken, IFeedBack iFeedBack) {
        this.iFeedBack = iFeedBack;
        this.accessToken = accessToken;
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected String toRequestURL() {
        // The token is appended to the query string exactly as given.
        return "/rest/v1/profile?accessToken=" + accessToken;
    }

    @Override
    protected String toHttpMethod() {
        return "GET";
    }

    @Override
    protected String toHttpType() {
        return "JSON";
    }

    @Override
    protected void toHttpRequestParams(Map<String, Object> params) {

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
