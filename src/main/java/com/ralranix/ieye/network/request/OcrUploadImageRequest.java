/*
 * Sends an image file by POST to an OCR host read from preferences and hands the parsed result to
 * the callback. The file is stored under "FILE", the same string toHttpType returns, and the user
 * and password go in the URL query string. The handler is a raw CompleteObjectBlock, so complete
 * takes an Object and passes it on unchanged.
 */
package com.ralranix.ieye.network.request;

import com.ralranix.ieye.model.OcrResult;
import com.ralranix.ieye.network.CompleteObjectBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;
import com.ralranix.ieye.util.PreferenceUtil;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;

public class OcrUploadImageRequest extends OkHttpRequest {
    private File file;
    private IFeedBack feedBack;

    public OcrUploadImageRequest(File file, IFeedBack feedBack) {
        this.file = file;
        this.feedBack = feedBack;
    }

    @Override
    protected String toRequestURL() {
        // The preference replaces only the host; the recognize path and the credential query are
        // always appended after it.
        return PreferenceUtil.getString("PreferenceOcrHost", "http://imgs-sandbox.intsig.net") + "/ocr/recognize_document?user=YOUR_USER&password=YOUR_PASSWORD";
    }

    @Override
    protected String toHttpMethod() {
        return "POST";
    }

    @Override
    protected String toHttpType() {
        return "FILE";
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected void toHttpRequestParams(Map<String, Object> params) {
        // The file goes under the key matching the body type.
        params.put("FILE", file);
    }

    @Override
    protected void toHttpRequestHeader(Map<String, String> header) {

    }

    @Override
    protected HttpResponse jsonResponseHandler() {
        return new CompleteObjectBlock() {
            @Override
            public void complete(Object object) {
                NetResult netResult = new NetResult(NetResult.SUCCESS_CODE);
                netResult.setObject(object);
                runOnUiThread(feedBack, netResult);
            }

            @Override
            public Class getParseClazz() {
                // OcrResult is named as the parse type even though complete takes a plain Object.
                return OcrResult.class;
            }

            @Override
            public void error(Exception e, Headers headers, int statusCode, String message) {
                // Errors reach the callback with only the status code.
                runOnUiThread(feedBack, new NetResult(statusCode));
            }
        };
    }
}
