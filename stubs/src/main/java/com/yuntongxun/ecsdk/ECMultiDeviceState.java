// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): the state of this account on another device.
package com.yuntongxun.ecsdk;

public class ECMultiDeviceState {

    private final ECDeviceType deviceType;
    private final boolean online;

    public ECMultiDeviceState(ECDeviceType deviceType, boolean online) {
        this.deviceType = deviceType;
        this.online = online;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isOnline() {
        return online;
    }
}
