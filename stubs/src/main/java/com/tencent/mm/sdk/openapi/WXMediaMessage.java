// Stand-in for the old WeChat SDK (sign-in and share service, not available here): a message to share.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
