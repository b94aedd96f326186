/*
 * Asks the server to send an SMS code to a phone number, passing the phone and an integer type as
 * GET parameters. The response body is never read: parse reports SUCCESS_CODE for a successful
 * HTTP status and the raw code otherwise, and error reports its status code, each through
 * runOnUiThread.
 */
package com.ralranix.ieye.network.request;

import com.ralranix.ieye.network.CompleteResponseBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class GetSMSCodeRequest extends OkHttpRequest {
    private IFeedBack iFeedBack;
    private String userPhone;
    private int type;

    public GetSMSCodeRequest(String userPhone, int type, IFeedBack iFeedBack) {
        this.userPhone = userPhone;
        this.type = type;
        this.iFeedBack = iFeedBack;
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected String toRequestURL() {
        return "/rest/v1/getCode";
    }

    @Override
    protected String toHttpMethod() {
        return "GET";
    }

    @Override
    protected String toHttpType() {
        return null;
    }

    @Override
    protected void toHttpRequestParams(Map<String, Object> params) {
        params.put("userPhone", userPhone);
        // The int type is passed through unchanged from the constructor.
        params.put("type", type);
    }

    @Override
    protected void toHttpRequestHeader(Map<String, String> header) {

    }

    @Override
    protected HttpResponse jsonResponseHandler() {
        return new CompleteResponseBlock() {
            @Override
            public Class getParseClazz() {
                return null;
            }

            @Override
            public void parse(Response response) {
                // Response.isSuccessful is true for codes 200 to 299, so a 204 becomes
                // SUCCESS_CODE while a 403 is passed on as 403.
                NetResult netResult = new NetResult(response.isSuccessful() ? NetResult.SUCCESS_CODE : response.code());
                runOnUiThread(iFeedBack, netResult);
            }

            @Override
            public void error(Exception e, Headers headers, int statusCode, String message) {
                // Transport or request failures report their status code the same way.
                NetResult netResult = new NetResult(statusCode);
                runOnUiThread(iFeedBack, netResult);
            }
        };
    }
}
