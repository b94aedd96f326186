/*
 * Callback that takes only the IM id of the message's user.
 */
package com.evlelix.grouplibs.modules.im.callback;

/**
 * 语音消息广播
 *
 */
public interface VoipMessageStatusCallBack {
    void ReceiveMessage(String ImId);
}
