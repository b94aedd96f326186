/*
 * Checks DmException before IOException, so the server's own message wins. Any other Throwable,
 * including null, gets the generic retry text.
 */
package com.elvator.common;

import java.io.IOException;

/**
 * 把请求中的异常转成给用户看的文字。
 */
public class ExceptionEngine {

    public static String getErrorMsg(Throwable e) {
        if (e instanceof DmException) {
            return ((DmException) e).getErrMsg();
        }
        if (e instanceof IOException) {
            return "网络故障，请检查是否连网";
        }
        return "网络故障，请稍后再试";
    }
}
