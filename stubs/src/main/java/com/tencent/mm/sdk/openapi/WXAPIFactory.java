// Stand-in for the old WeChat SDK (sign-in and share service, not available here): WeChat is reported as not installed, and no request is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

public final class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return !TextUtils.isEmpty(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }

    private WXAPIFactory() {
    }
}
