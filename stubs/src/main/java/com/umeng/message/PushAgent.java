// Stand-in for the Umeng push SDK (cloud service, not available here): no push server; it keeps the app's message
// handler, and a push arrives only when handed to that handler.
package com.umeng.message;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    /** Also records the application context in NetworkSdkSetting.context. */
    public static synchronized PushAgent getInstance(Context context) {
        if (NetworkSdkSetting.context == null && context != null) {
            NetworkSdkSetting.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks the app start for push statistics; there is no push server to tell. */
    public void onAppStart() {
    }

    /** The handler each arriving push is handed to. */
    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
