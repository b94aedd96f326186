// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): the caller's details for an outgoing call,
// passed to the callee as its "userdata1=…", "userdata2=…" entries.
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {

    final String first;
    final String second;

    public VoIPCallUserInfo(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
