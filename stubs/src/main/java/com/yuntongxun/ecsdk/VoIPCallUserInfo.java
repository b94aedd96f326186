// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): the caller's details for an outgoing call.
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {

    public VoIPCallUserInfo(String first, String second) {
    }
}
