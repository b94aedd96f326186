// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a text message's content.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {

    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
