// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): receives the outcome of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
