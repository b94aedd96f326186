// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a voice message's content: the local recording file (no server, so no remote URL).
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

public class ECVoiceMessageBody extends ECMessageBody {

    private final File file;
    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        this.file = file;
        this.duration = duration;
    }

    public String getLocalUrl() {
        return file == null ? null : file.getAbsolutePath();
    }

    /** Null: nothing is uploaded here. */
    public String getRemoteUrl() {
        return null;
    }

    /** The size of the recording in bytes. */
    public long getLength() {
        return file == null ? 0 : file.length();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
