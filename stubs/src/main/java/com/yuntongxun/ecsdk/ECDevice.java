// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): init and login succeed locally, nothing reaches a server.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {

    /** Error code given when an answer would need the IM server. */
    static final int NO_SERVER = 171000;

    private static boolean initialized;
    private static OnECDeviceConnectListener connectListener;
    private static OnChatReceiveListener chatReceiveListener;
    private static String userId;

    private static final ECChatManager chatManager = new ECChatManager();
    private static final ECVoIPCallManager callManager = new ECVoIPCallManager();
    private static final ECVoIPSetupManager setupManager = new ECVoIPSetupManager();

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnGetUsersStateListener {
        void onGetUsersState(ECError error, ECUserState... states);
    }

    public enum ECConnectState {
        CONNECT_FAILED, CONNECT_SUCCESS
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context ctx, final InitListener listener) {
        if (ctx == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new IllegalArgumentException("context is null"));
                }
            });
            return;
        }
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    /** No notification is ever raised here: no message comes from a server. */
    public static void setNotifyOptions(ECNotifyOptions options) {
    }

    /** No incoming call arrives here, so the intent is never used. */
    public static void setPendingIntent(PendingIntent intent) {
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /** Messages arrive only through this listener; this stand-in has no server to deliver any. */
    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    public static ECChatManager getECChatManager() {
        return chatManager;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return callManager;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return setupManager;
    }

    /** Connects locally when the params validate, and reports the state to the connect listener. */
    public static void login(ECInitParams params) {
        final boolean ok = initialized && params != null && params.validate();
        userId = ok ? params.getUserid() : null;
        final OnECDeviceConnectListener listener = connectListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onConnect();
                    listener.onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(200, "connected"));
                } else {
                    listener.onConnectState(ECConnectState.CONNECT_FAILED,
                            new ECError(NO_SERVER, initialized ? "invalid login params" : "SDK not initialized"));
                }
            }
        });
    }

    /** No server knows anyone's state here: reports an error and no states. */
    public static void getUsersState(String[] userIds, final OnGetUsersStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetUsersState(new ECError(NO_SERVER, "no IM server"));
            }
        });
    }

    static String getUserId() {
        return userId;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
