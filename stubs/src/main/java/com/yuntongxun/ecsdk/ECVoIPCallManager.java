// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): call signalling (make, alerting, answer, reject,
// release) through the local IM relay (see ECDevice); no audio is carried.
package com.yuntongxun.ecsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class ECVoIPCallManager {

    public enum CallType {
        VOICE
    }

    public enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
    }

    public static class VoIPCall {
        public ECCallState callState;
        public int reason;

        VoIPCall(ECCallState callState, int reason) {
            this.callState = callState;
            this.reason = reason;
        }
    }

    public interface OnVoIPListener {
        void onCallEvents(VoIPCall voipCall);

        void onMediaDestinationChanged(VoipMediaChangedInfo info);

        void onVideoRatioChanged(VideoRatio videoRatio);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);

        void onDtmfReceived(String callId, char dtmf);
    }

    private OnVoIPListener listener;
    private volatile String currentCall;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the relay to ring the callee, with the caller's details; reports proceeding, or the relay's refusal as a
     * failure (its code the reason, e.g. 175404 when the callee is offline). The call id is known at once.
     */
    public String makeCall(CallType type, final String callee) {
        final String callId = UUID.randomUUID().toString();
        currentCall = callId;
        final VoIPCallUserInfo info = ECDevice.getECVoIPSetupManager().getVoIPCallUserInfo();
        ECDevice.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray remote = new JSONArray();
                if (info != null) {
                    remote.put("userdata1=" + info.first).put("userdata2=" + info.second);
                }
                try {
                    ECDevice.call(ECDevice.session(), "call", ECDevice.form("action", "make", "callId", callId,
                            "to", callee, "remote", remote.toString()), null);
                    report(ECCallState.ECCALL_PROCEEDING, 0);
                } catch (ECDevice.RelayException e) {
                    end(callId);
                    report(ECCallState.ECCALL_FAILED, e.code);
                }
            }
        });
        return callId;
    }

    /** Answers the ringing call: the caller hears that it was answered. */
    public void acceptCall(final String callId) {
        act(callId, "answer", ECCallState.ECCALL_ANSWERED);
    }

    public void rejectCall(String callId, int reason) {
        act(callId, "reject", ECCallState.ECCALL_RELEASED);
    }

    public void releaseCall(String callId) {
        act(callId, "release", ECCallState.ECCALL_RELEASED);
    }

    String getCurrentCall() {
        return currentCall;
    }

    /** Tells the relay, then reports the state here; an ended call is no longer current. */
    private void act(final String callId, final String action, final ECCallState state) {
        if (callId == null || !callId.equals(currentCall)) {
            return;
        }
        if (state == ECCallState.ECCALL_RELEASED) {
            end(callId);
        }
        ECDevice.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ECDevice.call(ECDevice.session(), "call", ECDevice.form("action", action, "callId", callId), null);
                } catch (ECDevice.RelayException e) {
                    // the other side has gone already: the call ends here all the same
                }
                report(state, 0);
            }
        });
    }

    /** A call event the relay passed on from the other side (main thread). */
    void onRelayEvent(JSONObject e) {
        final String callId = e.optString("callId");
        String event = e.optString("event");
        if ("INCOMING".equals(event)) {
            if (currentCall != null) {
                // busy with another call
                ECDevice.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ECDevice.call(ECDevice.session(), "call", ECDevice.form("action", "reject", "callId", callId), null);
                        } catch (ECDevice.RelayException ignored) {
                            // the caller has hung up already
                        }
                    }
                });
                return;
            }
            currentCall = callId;
            JSONArray remote = e.optJSONArray("remote");
            String[] remotes = new String[remote == null ? 0 : remote.length()];
            for (int i = 0; i < remotes.length; i++) {
                remotes[i] = remote.optString(i);
            }
            ECDevice.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ECDevice.call(ECDevice.session(), "call", ECDevice.form("action", "alerting", "callId", callId), null);
                    } catch (ECDevice.RelayException ignored) {
                        // the caller has hung up already
                    }
                }
            });
            ECDevice.startCallScreen(e.optString("from"), callId, remotes);
            return;
        }
        if (!callId.equals(currentCall)) {
            return;
        }
        if ("ALERTING".equals(event)) {
            report(ECCallState.ECCALL_ALERTING, 0);
        } else if ("ANSWERED".equals(event)) {
            report(ECCallState.ECCALL_ANSWERED, 0);
        } else if ("FAILED".equals(event)) {
            end(callId);
            report(ECCallState.ECCALL_FAILED, e.optInt("reason"));
        } else if ("RELEASED".equals(event)) {
            end(callId);
            report(ECCallState.ECCALL_RELEASED, 0);
        }
    }

    /** A new session starts with no call. */
    void reset() {
        currentCall = null;
    }

    private synchronized void end(String callId) {
        if (callId.equals(currentCall)) {
            currentCall = null;
        }
    }

    private void report(ECCallState state, int reason) {
        final OnVoIPListener l = listener;
        if (l == null) {
            return;
        }
        final VoIPCall call = new VoIPCall(state, reason);
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                l.onCallEvents(call);
            }
        });
    }
}
