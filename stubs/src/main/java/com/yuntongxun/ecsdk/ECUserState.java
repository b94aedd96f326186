// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a user's online state, as the local IM relay reports it.
package com.yuntongxun.ecsdk;

public class ECUserState {

    private final boolean online;
    private final ECDeviceType deviceType;
    private final ECNetworkType networkType;

    public ECUserState(boolean online, ECDeviceType deviceType, ECNetworkType networkType) {
        this.online = online;
        this.deviceType = deviceType;
        this.networkType = networkType;
    }

    public boolean isOnline() {
        return online;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public ECNetworkType getNetworkType() {
        return networkType;
    }
}
