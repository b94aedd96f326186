// Stand-in for the QQ connect SDK (sign-in and share service, not available here): an error reported to an IUiListener.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
