package com.ralranix.ieye.model;

import java.io.Serializable;

/**
 * A pair of glasses registered to the user: its serial number and when it was registered (epoch
 * ms). Read by fastjson and by Gson.
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;
    private long createDtm;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getCreateDtm() {
        return createDtm;
    }

    public void setCreateDtm(long createDtm) {
        this.createDtm = createDtm;
    }
}
