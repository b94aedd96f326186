// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): the Weibo app is not installed, so sign-in reports a WeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(final WeiboAuthListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("您还没有安装微博！"));
            }
        });
    }

    /** Nothing was started in the Weibo app, so no result comes back to handle. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
