// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): Weibo's answer to a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
}
