// Stand-in for the old WeChat SDK (sign-in and share service, not available here): a request to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;
}
