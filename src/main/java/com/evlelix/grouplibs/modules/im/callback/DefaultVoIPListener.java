/*
 * Base VoIP listener for the IM SDK's call manager. Call events, video-ratio changes, media-type
 * switch requests and responses, and DTMF tones only write an error-level log under the "IM" tag.
 * Media destination changes are ignored. Subclasses override only the events they act on.
 */
package com.evlelix.grouplibs.modules.im.callback;

import android.util.Log;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;

/**
 * IMInitialized subclasses this anonymously and replaces onCallEvents, so the other events keep
 * this logging.
 */
public class DefaultVoIPListener  implements ECVoIPCallManager.OnVoIPListener {
    private final String TAG = "IM";

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
        Log.e(TAG, "onCallEvents");
    }

    /**
     * Left empty, so this event is not even logged.
     */
    @Override
    public void onMediaDestinationChanged(VoipMediaChangedInfo info) {
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
        Log.e(TAG, "onVideoRatioChanged");
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String callid, ECVoIPCallManager.CallType callType) {
        Log.e(TAG, "onSwitchCallMediaTypeRequest");

    }

    @Override
    public void onSwitchCallMediaTypeResponse(String callid, ECVoIPCallManager.CallType callType) {
        Log.e(TAG, "onSwitchCallMediaTypeResponse");

    }

    @Override
    public void onDtmfReceived(String callid, char dtmf) {
        Log.e(TAG, "onDtmfReceived");

    }
}
