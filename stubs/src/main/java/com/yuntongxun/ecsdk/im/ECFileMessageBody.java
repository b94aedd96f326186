// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a file message's content.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

public class ECFileMessageBody extends ECMessageBody {

    private final File file;

    public ECFileMessageBody(File file) {
        this.file = file;
    }

    public String getFileName() {
        return file == null ? null : file.getName();
    }
}
