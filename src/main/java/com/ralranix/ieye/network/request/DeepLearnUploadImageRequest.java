/*
 * Uploads one image file as a multipart POST to an upload host read from preferences, and reports
 * the raw response text to the feedback callback. The base request calls the to* hooks to build
 * the request, then drives the handler returned by jsonResponseHandler. Both handler branches pass
 * a NetResult to runOnUiThread, so the callback gets either SUCCESS_CODE with the body string or
 * the failing status code.
 */
package com.ralranix.ieye.network.request;

import com.ralranix.ieye.network.CompleteParseBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;
import com.ralranix.ieye.util.PreferenceUtil;

import java.io.File;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.Headers;

public class DeepLearnUploadImageRequest extends OkHttpRequest {
    private File file;
    private IFeedBack feedBack;

    public DeepLearnUploadImageRequest(File file, IFeedBack feedBack) {
        this.file = file;
        this.feedBack = feedBack;
    }

    @Override
    protected String toRequestURL() {
        // The host preference is read on every call, so a changed setting applies to the next
        // request; with no stored value the default host is used.
        return PreferenceUtil.getString("PreferenceUploadHost", "http://upload.example") + "/ra/v1/upload";
    }

    @Override
    protected String toHttpMethod() {
        return "POST";
    }

    @Override
    protected String toHttpType() {
        return "MUTILPART";
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected void toHttpRequestParams(Map<String, Object> params) {
        // The file goes under the same key string that toHttpType returns.
        params.put("MUTILPART", file);
    }

    @Override
    protected void toHttpRequestHeader(Map<String, String> header) {

    }

    @Override
    protected String basicAuth() {
        // Credentials.basic encodes the user name and password as an HTTP Basic authorization
        // value.
        return Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD");
    }

    @Override
    protected HttpResponse jsonResponseHandler() {
        return new CompleteParseBlock() {

            @Override
            public void parse(String jsonString) {
                // No model class is named by getParseClazz, so the body string is put into the
                // result unchanged.
                NetResult netResult = new NetResult(NetResult.SUCCESS_CODE);
                netResult.setObject(jsonString);
                runOnUiThread(feedBack, netResult);
            }

            @Override
            public Class getParseClazz() {
                return null;
            }

            @Override
            public void error(Exception e, Headers header, int code, String message) {
                // Only the status code is passed on; the exception and message are dropped, so the
                // callback tells success from failure by the code alone.
                runOnUiThread(feedBack, new NetResult(code));
            }
        };
    }
}
