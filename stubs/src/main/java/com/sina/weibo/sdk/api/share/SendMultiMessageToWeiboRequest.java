// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): a share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
