// Stand-in for the old WeChat SDK (sign-in and share service, not available here): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
