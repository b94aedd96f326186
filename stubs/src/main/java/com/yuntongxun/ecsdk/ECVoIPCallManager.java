// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): no call can be connected, so a call fails (peer not reachable) and is released when the app ends it.
package com.yuntongxun.ecsdk;

import java.util.UUID;

public class ECVoIPCallManager {

    /** The peer cannot be reached: there is no server to route the call. */
    private static final int REASON_NOT_REACHABLE = 175404;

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
    private String currentCall;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    /** Starts a call that fails at once; it stays current until released or rejected. */
    public String makeCall(CallType type, String callee) {
        currentCall = UUID.randomUUID().toString();
        report(ECCallState.ECCALL_FAILED, REASON_NOT_REACHABLE);
        return currentCall;
    }

    /** No call ever comes in here, so there is nothing to accept. */
    public void acceptCall(String callId) {
    }

    public void rejectCall(String callId, int reason) {
        releaseCall(callId);
    }

    public void releaseCall(String callId) {
        if (callId != null && callId.equals(currentCall)) {
            currentCall = null;
            report(ECCallState.ECCALL_RELEASED, 0);
        }
    }

    String getCurrentCall() {
        return currentCall;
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
