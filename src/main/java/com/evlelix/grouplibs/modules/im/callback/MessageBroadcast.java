/*
 * Turns internal Intents into MessageCallBack calls. It is not an Android receiver: IMInitialized
 * builds an Intent with one of its action strings and calls onReceive directly. This class reads
 * the extras under the key constants below and maps the action to a numeric message type. The
 * result goes to the one callback registered through setReceiveMessage. If no callback is set, the
 * extras are still read but the message is dropped.
 */
package com.evlelix.grouplibs.modules.im.callback;

import android.content.Intent;

import com.evlelix.grouplibs.modules.im.controls.IMInitialized;

/**
 * 文本信息广播
 *
 */
public class MessageBroadcast {

    /**
     * These key strings must match the extras IMInitialized puts on the Intent; a mismatch makes
     * the getters return null, or 0 for the voice time.
     */
    public static final String TEXTMESSAGE_RECEIVE = "textMessage";
    public static final String USERIMID = "userImId";

    //声音地址和时间
    public static final String VOICE_URL_RECEIVE = "voiceUrl";
    public static final String VOICE_TIME_RECEIVE = "voiceTime";

    //voip
    public static final String VOIP_TIME_RECEIVE = "voipTime";
    /**
     * These two keys are private, so only code inside this class can name them when filling a VOIP
     * Intent.
     */
    private static final String VOIP_CALLID_RECEIVE = "voipCallIdStatus";
    private static final String VOIP_STATUS_RECEIVE = "voiceStatus";

    //消息ID
    public static final String BRAODCAST_MESSAGEID = "broad_message_id";
    //广播类型
    public static final String BRAODCAST_TYPE = "broad_type";
    //广播
    public static final String BRAODCAST_MESSAGE = "broad_message";
    //广播类型
    public static final int TEXT_RECEIVE_TYPE = 0;
    /**
     * The type codes 0 to 4 are what MessageCallBack receivers switch on; 1 and 2 are private even
     * though callers receive them.
     */
    private static final int VOICE_RECEIVE_TYPE = 1;
    private static final int VOIP_STATUS_RECEIVE_TYPE = 2;
    public static final int VOIP_RESULT_RECEIVE_ME = 3;
    public static final int VOIP_RESULT_RECEIVE_TA = 4;

    /**
     * Single listener slot; a second setReceiveMessage call replaces the first.
     */
    private MessageCallBack messageCallBack;

    public MessageBroadcast() {
    }

    public void setReceiveMessage(MessageCallBack messageCallBack) {
        this.messageCallBack = messageCallBack;
    }

    /**
     * Dispatches on the Intent action, which must be one of IMInitialized's action strings. Any
     * other action falls to the default branch and is ignored.
     */
    public void onReceive(Intent intent) {
        switch (intent.getAction()) {
            case IMInitialized.TEXTMESSAGE:
                String message = intent.getStringExtra(TEXTMESSAGE_RECEIVE);
                String ImId = intent.getStringExtra(USERIMID);
                String msgId = intent.getStringExtra(BRAODCAST_MESSAGEID);
                if (messageCallBack != null) {
                    messageCallBack.ReceiveMessage(message, TEXT_RECEIVE_TYPE, ImId, msgId);
                }
                break;
            case IMInitialized.VOICEMESSAGE:
                String remoteUrl = intent.getStringExtra(VOICE_URL_RECEIVE);
                String ImId1 = intent.getStringExtra(USERIMID);
                // A missing voice time reads as 0.
                int voiceTime = intent.getIntExtra(VOICE_TIME_RECEIVE, 0);
                String msgId1 = intent.getStringExtra(BRAODCAST_MESSAGEID);
                if (messageCallBack != null) {
                    messageCallBack.ReceiveVoiceMessage(remoteUrl, VOICE_RECEIVE_TYPE, ImId1, voiceTime, msgId1);
                }
                break;
            case IMInitialized.VOIPMESSAGE:
                String voipstatus = intent.getStringExtra(VOIP_STATUS_RECEIVE);
                String voipCallId = intent.getStringExtra(VOIP_CALLID_RECEIVE);
                String msgId2 = intent.getStringExtra(BRAODCAST_MESSAGEID);
                if (messageCallBack != null) {
                    // For VoIP status, the status text goes in the message slot and the call id
                    // goes in the ImId slot, with type 2.
                    messageCallBack.ReceiveMessage(voipstatus, VOIP_STATUS_RECEIVE_TYPE, voipCallId, msgId2);
                }
                break;
            case IMInitialized.VOIPMESSAGERESULT:
                String voipTime = intent.getStringExtra(VOIP_TIME_RECEIVE);
                String ImId2 = intent.getStringExtra(USERIMID);
                String msgId3 = intent.getStringExtra(BRAODCAST_MESSAGEID);
                // A missing isFromMe extra counts as the other side, so the type becomes
                // VOIP_RESULT_RECEIVE_TA (4).
                boolean isFromMe = intent.getBooleanExtra("isFromMe", false);
                if (messageCallBack != null) {
                    messageCallBack.ReceiveMessage(voipTime,  isFromMe ? VOIP_RESULT_RECEIVE_ME : VOIP_RESULT_RECEIVE_TA, ImId2, msgId3);
                }
                break;
            default:
                break;
        }
    }

}
