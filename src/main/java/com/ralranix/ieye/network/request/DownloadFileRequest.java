/*
 * Downloads a URL with a GET and writes the response body to a destination path, then reports
 * success or failure to the callback on the UI thread. It uses a response block that receives the
 * raw Response, so the body stream is handed to AssetCopyer.copy with the destination file rather
 * than parsed as JSON. Request parameters and headers stay empty.
 */
package com.ralranix.ieye.network.request;

import com.ralranix.ieye.network.CompleteResponseBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;
import com.ralranix.ieye.util.AssetCopyer;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class DownloadFileRequest extends OkHttpRequest {
    private String url;
    private IFeedBack iFeedBack;
    private String destinatePath;

    public DownloadFileRequest(String url, IFeedBack iFeedBack, String destinatePath) {
        this.url = url;
        this.iFeedBack = iFeedBack;
        this.destinatePath = destinatePath;
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected String toRequestURL() {
        // The URL passed to the constructor is returned as given.
        return url;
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
                NetResult netResult;
                try {
                    // Only IOException is caught here; it turns the result into ERROR_CODE instead
                    // of SUCCESS_CODE.
                    AssetCopyer.copy(new File(destinatePath), response.body().byteStream());
                    netResult = new NetResult(NetResult.SUCCESS_CODE);
                } catch (IOException e) {
                    netResult = new NetResult(NetResult.ERROR_CODE);
                    e.printStackTrace();
                }
                // The callback is invoked once per parse call, whichever branch ran.
                runOnUiThread(iFeedBack, netResult);
            }

            @Override
            public void error(Exception e, Headers headers, int statusCode, String message) {
                // A failed request reports its status code with no body written.
                NetResult netResult = new NetResult(statusCode);
                runOnUiThread(iFeedBack, netResult);
            }
        };
    }
}
