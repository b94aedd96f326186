// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): a message to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
