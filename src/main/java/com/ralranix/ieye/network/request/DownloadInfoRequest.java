/*
 * Fetches download information with a GET and hands the parsed DownloadInfo model to the callback.
 * The parameters carry the access token, a device identifier taken from preferences or the
 * constructor, and the minimum app version code from IEyeHelper. The handler names DownloadInfo as
 * its parse class, so complete receives a typed object, while error passes only the status code.
 */
package com.ralranix.ieye.network.request;

import android.text.TextUtils;

import com.ralranix.ieye.model.DownloadInfo;
import com.ralranix.ieye.network.CompleteObjectBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;

import java.util.Map;

import okhttp3.Headers;

public class DownloadInfoRequest extends OkHttpRequest {

    private IFeedBack iFeedBack;
    private String accessToken;
    private String deviceId;

    public DownloadInfoRequest(String accessToken, String deviceId, IFeedBack iFeedBack) {
        this.accessToken = accessToken;
        this.deviceId = deviceId;
        this.iFeedBack = iFeedBack;
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected String toRequestURL() {
        // Only a path is returned; no host is added in this class.
        return "/rest/v1/downloadInfo";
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
        // The token is sent as a parameter, not in the URL as the profile request does.
        params.put("accessToken", accessToken);

        // A stored user phone of exactly four characters is sent in place of the device id
        String userPhone = PreferenceUtil.getString("PreferenceUserPhone", "");
        // An empty or missing preference falls back to the constructor's deviceId; for example a
        // stored "1234" replaces it, while an eleven-digit phone does not.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 4) {
            params.put("deviceId", userPhone);
        } else {
            params.put("deviceId", deviceId);
        }

        // The minimum app version code is read from the IEyeHelper singleton on each request.
        params.put("appMinVersionCode", IEyeHelper.INSTANCE.getMinAppVersionCode());

    }

    @Override
    protected void toHttpRequestHeader(Map<String, String> header) {

    }

    @Override
    protected HttpResponse jsonResponseHandler() {
        return new CompleteObjectBlock<DownloadInfo>() {
            @Override
            public void complete(DownloadInfo object) {
                NetResult<DownloadInfo> netResult = new NetResult(NetResult.SUCCESS_CODE);
                // The parsed DownloadInfo becomes the result object under SUCCESS_CODE.
                netResult.setObject(object);
                runOnUiThread(iFeedBack, netResult);
            }

            @Override
            public Class getParseClazz() {
                // DownloadInfo is the type that complete expects to receive.
                return DownloadInfo.class;
            }

            @Override
            public void error(Exception e, Headers headers, int statusCode, String message) {
                NetResult netResult = new NetResult(statusCode);
                runOnUiThread(iFeedBack, netResult);
            }
        };
    }
}
