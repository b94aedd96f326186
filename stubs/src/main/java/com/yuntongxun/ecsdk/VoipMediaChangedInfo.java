// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a change of a call's media destination.
package com.yuntongxun.ecsdk;

public class VoipMediaChangedInfo {
}
