// Stand-in for the QQ connect SDK (sign-in and share service, not available here): QQ is reported as not installed, through the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Error code reported when the QQ app is missing. */
    private static final int ERROR_NOT_INSTALLED = -1;

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        reportNotInstalled(activity, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(activity, listener);
    }

    /** Nothing is started in QQ, so no result comes back to handle. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    private static void reportNotInstalled(Activity activity, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "您还没有安装QQ！"));
            }
        });
    }
}
