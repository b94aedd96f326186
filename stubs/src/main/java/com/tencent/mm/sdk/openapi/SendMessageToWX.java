// Stand-in for the old WeChat SDK (sign-in and share service, not available here): a share request.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    private SendMessageToWX() {
    }
}
