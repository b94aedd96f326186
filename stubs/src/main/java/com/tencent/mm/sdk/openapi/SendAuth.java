// Stand-in for the old WeChat SDK (sign-in and share service, not available here): a sign-in request and its answer.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String token;
    }

    private SendAuth() {
    }
}
