// Stand-in for the QQ connect SDK (sign-in and share service, not available here): receives the outcome of a QQ login or share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
