// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): a sign-in token read from the answer's bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid;
    private String token;
    private String refreshToken;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.uid = values.getString("uid");
            t.token = values.getString("access_token");
            t.refreshToken = values.getString("refresh_token");
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
