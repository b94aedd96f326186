// Stand-in for the old WeChat SDK (sign-in and share service, not available here): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
