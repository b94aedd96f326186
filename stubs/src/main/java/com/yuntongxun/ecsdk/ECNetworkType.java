// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): the network a user is on.
package com.yuntongxun.ecsdk;

public enum ECNetworkType {
    WIFI, MOBILE, UN_KNOW
}
