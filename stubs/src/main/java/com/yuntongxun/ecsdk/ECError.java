// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): an error report; 200 means OK.
package com.yuntongxun.ecsdk;

public class ECError {

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
