// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a voice message's content: the local recording file, and
// the download URL the local IM relay gives it once uploaded (a received one has only the URL and its length).
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

public class ECVoiceMessageBody extends ECMessageBody {

    private final File file;
    private int duration;
    private String remoteUrl;
    private long length;

    public ECVoiceMessageBody(File file, int duration) {
        this.file = file;
        this.duration = duration;
    }

    /** A received voice message: where to download it, and its size in bytes. */
    public ECVoiceMessageBody(String remoteUrl, long length) {
        this.file = null;
        this.remoteUrl = remoteUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return file == null ? null : file.getAbsolutePath();
    }

    /** Null until the recording is uploaded. */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /** The size of the recording in bytes. */
    public long getLength() {
        return file == null ? length : file.length();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
