// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): an error in a Weibo call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
