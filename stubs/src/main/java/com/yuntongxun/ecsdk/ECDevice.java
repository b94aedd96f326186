// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): works through the local IM relay
// (stubs/server ImRelay), found at im/ under the app's backend address (UserToken preference SHAREPREFRECE_LOGIN_URL).
// login opens a session with the signed-in user's backend token and IM id, hands over the offline batch, then polls
// and delivers messages and call events on the main thread.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlelix.grouplibs.DMGroupApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ECDevice {

    /** Error code given when the relay cannot be reached or no session is open. */
    static final int NO_SERVER = 171000;

    /** Pause between two polls of the relay; the relay counts a user online for 30 s after a poll. */
    private static final long POLL_MS = 500;

    private static boolean initialized;
    private static Context context;
    private static OnECDeviceConnectListener connectListener;
    private static OnChatReceiveListener chatReceiveListener;
    private static PendingIntent callIntent;
    private static String userId;
    private static volatile Session session;

    private static final ECChatManager chatManager = new ECChatManager();
    private static final ECVoIPCallManager callManager = new ECVoIPCallManager();
    private static final ECVoIPSetupManager setupManager = new ECVoIPSetupManager();
    /** Sends, state queries and call actions run here, off the caller's thread. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ECDevice-worker");
        t.setDaemon(true);
        return t;
    });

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

    /** The relay's answer to a call: code 200, or its error code and text. */
    static class RelayException extends Exception {
        final int code;

        RelayException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        ECError error() {
            return new ECError(code, getMessage());
        }
    }

    /** One login: the relay address, the user's token, and the thread that polls for it. */
    private static class Session implements Runnable {
        final String relay;
        final String token;
        final String imId;
        volatile boolean closed;

        Session(String relay, String token, String imId) {
            this.relay = relay;
            this.token = token;
            this.imId = imId;
        }

        @Override
        public void run() {
            final JSONObject first;
            try {
                first = call(this, "login", form("imId", imId), null);
            } catch (final RelayException e) {
                post(() -> {
                    if (!closed && connectListener != null) {
                        connectListener.onConnectState(ECConnectState.CONNECT_FAILED, e.error());
                    }
                });
                return;
            }
            post(() -> {
                if (closed) {
                    return;
                }
                if (connectListener != null) {
                    connectListener.onConnect();
                    connectListener.onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(200, "connected"));
                }
                List<ECMessage> offline = new ArrayList<>();
                for (JSONObject item : items(first)) {
                    if ("call".equals(item.optString("kind"))) {
                        callManager.onRelayEvent(item);
                    } else {
                        offline.add(message(item));
                    }
                }
                if (!offline.isEmpty() && chatReceiveListener != null) {
                    chatReceiveListener.onReceiveOfflineMessage(offline);
                    chatReceiveListener.onReceiveOfflineMessageCompletion();
                }
            });
            while (!closed) {
                try {
                    Thread.sleep(POLL_MS);
                    final JSONObject answer = call(this, "poll", "", null);
                    post(() -> {
                        for (JSONObject item : items(answer)) {
                            if (closed) {
                                return;
                            }
                            if ("call".equals(item.optString("kind"))) {
                                callManager.onRelayEvent(item);
                            } else if (chatReceiveListener != null) {
                                chatReceiveListener.OnReceivedMessage(message(item));
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    return;
                } catch (RelayException e) {
                    // the relay is away for a moment (or stopped): the next poll tries again
                }
            }
        }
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
        context = ctx.getApplicationContext();
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    /** The stand-in raises no notifications of its own: messages go to the app's listener. */
    public static void setNotifyOptions(ECNotifyOptions options) {
    }

    /** Started with the caller and call id when a call comes in. */
    public static void setPendingIntent(PendingIntent intent) {
        callIntent = intent;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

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

    /**
     * Opens a session with the relay (ending any earlier one) and reports the state to the connect listener. The
     * relay reuses the backend's accounts, so the session is opened with the signed-in user's backend token.
     */
    public static void login(ECInitParams params) {
        Session old = session;
        if (old != null) {
            old.closed = true;
            session = null;
        }
        callManager.reset();
        String base = context == null ? null
                : context.getSharedPreferences("UserToken", 0).getString("SHAREPREFRECE_LOGIN_URL", null);
        String token = DMGroupApp.getClientUser().getToken();
        final boolean ok = initialized && params != null && params.validate() && base != null && token != null;
        userId = ok ? params.getUserid() : null;
        if (!ok) {
            final OnECDeviceConnectListener listener = connectListener;
            if (listener != null) {
                post(() -> listener.onConnectState(ECConnectState.CONNECT_FAILED, new ECError(NO_SERVER,
                        !initialized ? "SDK not initialized" : base == null ? "no server address" : "invalid login params")));
            }
            return;
        }
        // the backend address as HttpMethods.setBaseUrl takes it: http:// added when the scheme is missing
        String url = base.trim().startsWith("http://") || base.trim().startsWith("https://") ? base.trim() : "http://" + base.trim();
        Session s = new Session((url.endsWith("/") ? url : url + "/") + "im/", token, userId);
        session = s;
        Thread t = new Thread(s, "ECDevice-poll");
        t.setDaemon(true);
        t.start();
    }

    /** Asks the relay which of these users were seen lately. */
    public static void getUsersState(final String[] userIds, final OnGetUsersStateListener listener) {
        final Session s = session;
        worker.execute(() -> {
            try {
                JSONArray states = call(s, "state", form("imIds", String.join(",", userIds)), null)
                        .getJSONArray("states");
                final ECUserState[] out = new ECUserState[states.length()];
                for (int i = 0; i < out.length; i++) {
                    out[i] = new ECUserState(states.getJSONObject(i).getBoolean("online"), ECDeviceType.ANDROID_PHONE,
                            ECNetworkType.UN_KNOW);
                }
                post(() -> listener.onGetUsersState(new ECError(200, "ok"), out));
            } catch (final RelayException e) {
                post(() -> listener.onGetUsersState(e.error()));
            } catch (org.json.JSONException e) {
                post(() -> listener.onGetUsersState(new ECError(NO_SERVER, String.valueOf(e))));
            }
        });
    }

    static String getUserId() {
        return userId;
    }

    static Session session() {
        return session;
    }

    static void execute(Runnable r) {
        worker.execute(r);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Opens the app's call screen for an incoming call. */
    static void startCallScreen(String caller, String callId, String[] remote) {
        if (callIntent == null) {
            return;
        }
        android.content.Intent fill = new android.content.Intent()
                .putExtra("com.ccp.phone.caller", caller)
                .putExtra("com.ccp.phone.callId", callId)
                .putExtra("com.ccp.phone.remote", remote);
        try {
            callIntent.send(context, 0, fill);
        } catch (PendingIntent.CanceledException e) {
            // the app withdrew its call screen
        }
    }

    /** url-encoded "name=value&..." */
    static String form(String... pairs) {
        StringBuilder b = new StringBuilder();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] == null) {
                    continue;
                }
                b.append(b.length() > 0 ? "&" : "").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }

    /**
     * POSTs to the relay with the session's token: the fields as a form, or, with a body, in the query. Answers
     * the relay's JSON when its code is 200.
     */
    static JSONObject call(Session s, String path, String fields, byte[] body) throws RelayException {
        if (s == null) {
            throw new RelayException(NO_SERVER, "not logged in");
        }
        String all = form("token", s.token) + (fields.isEmpty() ? "" : "&" + fields);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(s.relay + path + (body != null ? "?" + all : ""))
                    .openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            byte[] data = body != null ? body : all.getBytes("UTF-8");
            c.setRequestProperty("Content-Type", body != null ? "application/octet-stream"
                    : "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(data);
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream i = in) {
                    byte[] b = new byte[8192];
                    int n;
                    while ((n = i.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                }
            }
            JSONObject answer = new JSONObject(buf.toString("UTF-8"));
            int code = answer.optInt("code", status);
            if (code != 200) {
                throw new RelayException(code, answer.optString("result", answer.optString("message")));
            }
            return answer;
        } catch (IOException | org.json.JSONException e) {
            throw new RelayException(NO_SERVER, String.valueOf(e));
        }
    }

    private static List<JSONObject> items(JSONObject answer) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = answer.optJSONArray("items");
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    /** A received message as the relay passed it on. */
    private static ECMessage message(JSONObject m) {
        boolean voice = "VOICE".equals(m.optString("type"));
        ECMessage msg = ECMessage.createECMessage(voice ? ECMessage.Type.VOICE : ECMessage.Type.TXT);
        msg.setMsgId(m.optString("msgId"));
        msg.setForm(m.optString("from"));
        msg.setTo(m.optString("to"));
        msg.setSessionId(m.optString("from"));
        msg.setMsgTime(m.optLong("time"));
        msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        if (voice) {
            msg.setBody(new com.yuntongxun.ecsdk.im.ECVoiceMessageBody(m.optString("url"), m.optLong("length")));
        } else {
            msg.setBody(new com.yuntongxun.ecsdk.im.ECTextMessageBody(m.optString("text")));
        }
        return msg;
    }
}
