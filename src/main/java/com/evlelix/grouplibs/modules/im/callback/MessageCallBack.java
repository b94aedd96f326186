/*
 * Receiver for text, VoIP and voice messages, with the type codes defined in MessageBroadcast.
 */
package com.evlelix.grouplibs.modules.im.callback;

/**
 * 消息声音广播
 *
 */
public interface MessageCallBack {
    void ReceiveMessage(String message, int type, String ImId, String msgId);
    void ReceiveVoiceMessage(String remoteUrl, int type, String ImId, int voiceTime, String msgId);
}
