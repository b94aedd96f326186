// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): the app's sign-in settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
