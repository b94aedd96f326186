// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): new-message notification options; the stand-in raises no notifications of its own, so they change nothing.
package com.yuntongxun.ecsdk;

public class ECNotifyOptions {

    public void setNewMsgNotify(boolean notify) {
    }

    public void setLargeIcon(int resId) {
    }

    public void setSilenceEnable(boolean enable) {
    }

    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void enableShake(boolean enable) {
    }

    public void enableSound(boolean enable) {
    }
}
