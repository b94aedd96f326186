// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): receives Weibo's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
