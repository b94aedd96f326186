// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): call settings; calls carry no audio here, so ring tones,
// mute and speaker change nothing; the caller's details go with the next call.
package com.yuntongxun.ecsdk;

public class ECVoIPSetupManager {

    ECVoIPSetupManager() {
    }

    public void setInComingRingUrl(boolean enable, String url) {
    }

    public void setOutGoingRingUrl(boolean enable, String url) {
    }

    public void setBusyRingTone(boolean enable, String url) {
    }

    private VoIPCallUserInfo userInfo;

    public void setVoIPCallUserInfo(VoIPCallUserInfo info) {
        userInfo = info;
    }

    VoIPCallUserInfo getVoIPCallUserInfo() {
        return userInfo;
    }

    /** The id of the call in progress, or null. */
    public String getCurrentCall() {
        return ECDevice.getECVoIPCallManager().getCurrentCall();
    }

    public void setMute(boolean mute) {
    }

    public void enableLoudSpeaker(boolean enable) {
    }
}
