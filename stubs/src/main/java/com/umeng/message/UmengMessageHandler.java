// Stand-in for the Umeng push SDK (cloud service, not available here): the app's handler for the pushes that arrive.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengMessageHandler {

    /** Called with each push handed to the PushAgent's registered handler. */
    public abstract void handleMessage(Context context, UMessage msg);
}
