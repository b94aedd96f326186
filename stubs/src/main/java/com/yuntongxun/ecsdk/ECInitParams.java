// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): login parameters.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    public enum LoginAuthType {
        NORMAL_AUTH
    }

    public enum LoginMode {
        FORCE_LOGIN
    }

    private String userid;
    private String appKey;
    private String token;
    private LoginAuthType authType;
    private LoginMode mode;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void reset() {
        userid = null;
        appKey = null;
        token = null;
        authType = null;
        mode = null;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    String getUserid() {
        return userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    /** True when every field a login needs is set. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)
                && authType != null && mode != null;
    }
}
