/*
 * Unchecked exception for a server error reply that keeps the numeric code and the message. The
 * message is also passed to the superclass, so getMessage returns the same text as getErrMsg.
 */
package com.elvator.common;

/**
 * 服务器返回的错误：code 不是 200 时带着 code 和 result 抛出。
 */
public class DmException extends RuntimeException {

    private final int errCode;

    private final String errMsg;

    public DmException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
