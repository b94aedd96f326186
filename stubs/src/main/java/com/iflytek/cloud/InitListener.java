// Stand-in for the iFlytek speech SDK (cloud speech service, not available here): told when an engine is ready (code 0) or not.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
