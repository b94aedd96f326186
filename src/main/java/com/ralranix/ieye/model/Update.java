/*
 * Plain holder for the update server's answer. Its flags are ints rather than booleans, so a
 * caller tests them against 1; any other value, including 0 when a field was never set, reads as
 * no.
 */
package com.ralranix.ieye.model;

/**
 * The update server's answer: needUpdate 1 when a newer version exists, optional 1 when it is
 * forced, des its notes and url its APK.
 */
public class Update {

    /**
     * 1 means forced, so a dialog built from this has no skip choice only when the value is
     * exactly 1.
     */
    private int optional;
    private int needUpdate;
    private String des;
    private String url;
    /**
     * The version code and name are stored as received; nothing here compares them with the
     * installed app, so needUpdate carries the decision.
     */
    private int appVersionCode;
    private String appVersionName;

    public int getOptional() {
        return optional;
    }

    public void setOptional(int optional) {
        this.optional = optional;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }
}
