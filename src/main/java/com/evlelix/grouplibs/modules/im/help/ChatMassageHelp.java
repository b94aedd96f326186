/*
 * Sends instant messages and voice calls through the ECDevice chat SDK, and acts as the singleton
 * chat-receive listener. Text sends wrap a WrappedTextMessage as JSON inside a TXT body, and their
 * success callback updates the local message tables through IMessageSqlManager. sendMCMessage
 * sends a prebuilt ECMessage, stores it at once, and lets ChatManagerListener update its status
 * later. Incoming messages reach OnReceivedMessage on the shared instance, which
 * YuntxNotifyReceiver's service also calls.
 */
package com.evlelix.grouplibs.modules.im.help;

import com.alibaba.fastjson.JSON;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.utils.DemoUtils;
import com.evlelix.grouplibs.modules.Forum.plate.IMCompleteInterface;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.IOException;
import java.util.List;

public class ChatMassageHelp implements OnChatReceiveListener {

    /**
     * Created on the first getInstance call and reused afterwards, so the static send paths and
     * the notify service all see the same listener and the same mCustomerServiceListener.
     */
    private static ChatMassageHelp mInstance;
    /**
     * Filled once by initManager and never refreshed after it is non-null, whereas sendChatMassge
     * asks ECDevice for a manager on every send.
     */
    private static ECChatManager mChatManager;

    public static ChatMassageHelp getInstance() {
        if (mInstance == null) {
            mInstance = new ChatMassageHelp();
        }
        return mInstance;
    }

    /**
     * Becomes true on the first non-empty offline batch and is never reset here.
     */
    private boolean isFirstSync = false;
    /**
     * Holds the last message of the most recent offline batch, since the loop overwrites it for
     * each entry.
     */
    private ECMessage mOfflineMsg = null;


    /**
     * 发送聊天消息
     */
    public static void sendChatMessage(String username, WrappedTextMessage message) {
        // The whole wrapper, type field included, is serialized as the text body; the type is also
        // passed separately so the success branch can decide whether to store the message locally.
        sendChatMassge(username, JSON.toJSONString(message), message.getType(), null);
    }

    /**
     * 发送聊天消息
     */
    @SuppressWarnings("unused")
    public static void sendChatMessage(String username, WrappedTextMessage message, IMCompleteInterface completeInterface) {
        sendChatMassge(username, JSON.toJSONString(message), message.getType(), completeInterface);
    }

    /**
     * 发送信息
     *
     * @param username         发送人账号
     * @param text             文本内容
     * @param type             消息类型
     * @param completeInterface 发送消息的回调
     */
    private static void sendChatMassge(String username, String text, WrappedTextMessage.WrappedMessageType type, final IMCompleteInterface completeInterface) {
        try {
            // The message is always TXT, so the receiver must parse the JSON body to recover the
            // wrapper.
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
            msg.setTo(username);
            ECTextMessageBody msgBody = new ECTextMessageBody(text.toString()); // 设置消息体内容
            msg.setBody(msgBody);
            //调用SDK发送接口发送消息到服务器
            final ECChatManager manager = ECDevice.getECChatManager();
            // A null manager means there is nothing to send through; the message is marked FAILED
            // and the caller is told of failure without any database write.
            if (manager != null) {
                manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {
                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage message) {
                        if (message != null) {
                            // Error code 200 is the success case; any other code only reports
                            // failure to the callback and leaves the local tables untouched.
                            if (error.errorCode == 200) {//发送消息成功
                                if (completeInterface != null) {
                                    // The callback gets the locally built msg, not the message
                                    // object the SDK hands back.
                                    completeInterface.sendMessageComplete(msg);
                                }

                                String contactIds = message.getSessionId();
                                //更新会话及消息发送状态
                                int talker_type = ConversationSqlManager.querySessionIdForBySessionId(contactIds);
                                IMessageSqlManager.updateMessage(talker_type, 1);
                                IMessageSqlManager.setIMessageSendStatus(message.getMsgId(), message.getMsgStatus().ordinal());
                                IMessageSqlManager.notifyMsgChanged(message.getSessionId());

                                // Read from the public field on the singleton; when no listener
                                // has been assigned, the report step is skipped.
                                OnCustomerServiceListener serviceListener = ChatMassageHelp.getInstance().mCustomerServiceListener;
                                if (serviceListener != null) {
                                    serviceListener.onMessageReport(error, message);
                                }
                                message.setMsgTime(System.currentTimeMillis());
                                // FRIEND_APPLICANT and VOICE wrappers are sent but not inserted
                                // into the message table; every other type is inserted as a
                                // SEND-direction message only after the server accepts it.
                                if (type != WrappedTextMessage.WrappedMessageType.FRIEND_APPLICANT
                                        && type != WrappedTextMessage.WrappedMessageType.VOICE) {
                                    IMessageSqlManager.insertIMessage(msg, ECMessage.Direction.SEND.ordinal());
                                }
                            } else {//发送失败
                                if (completeInterface != null) {
                                    completeInterface.sendMessageFail();
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(String msgId, int totalByte, int progressByte) {

                    }
                });

                if (msg.getType() == ECMessage.Type.FILE) {
                    if (msg.getBody() instanceof ECFileMessageBody) {
                        ECFileMessageBody fileMessageBody = (ECFileMessageBody) msg.getBody();
                        msg.setUserData("fileName=" + fileMessageBody.getFileName());
                    }
                }
            } else {
                msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
                if (completeInterface != null) {
                    completeInterface.sendMessageFail();
                }
            }
        } catch (Exception e1) {
            if (completeInterface != null) {
                completeInterface.sendMessageFail();
            }
        }
    }


    public interface OnStartCustomerServiceListener {
        void onServiceStart(String companyId);

        void onError(ECError error);
    }

    /**
     * Extends the start listener with finish and report events; within this class only
     * onMessageReport is called, from the success branch of a text send.
     */
    public interface OnCustomerServiceListener extends OnStartCustomerServiceListener {
        void onServiceFinish(String companyId);

        void onMessageReport(ECError error, ECMessage report);
    }

    public OnCustomerServiceListener mCustomerServiceListener;

    /**
     * 初始化信息工具类
     */
    public ECChatManager initManager() {
        if (mChatManager == null) {
            mChatManager = ECDevice.getECChatManager();
        }
        return mChatManager;
    }

    /**
     * 发起语音通话
     *
     * @param imId 对方sdk注册的id
     * @param me   我的账号
     * @param meId 我的id
     */
    public void call(String imId, String me, String meId) {
        // The caller info is registered with the VoIP setup manager before makeCall, so the call
        // is placed with it already set.
        VoIPCallUserInfo info = new VoIPCallUserInfo(me, meId);
        ECDevice.getECVoIPSetupManager().setVoIPCallUserInfo(info);
        ECDevice.getECVoIPCallManager().makeCall(ECVoIPCallManager.CallType.VOICE, imId);
    }

    /**
     * 发送消息
     */
    public static long sendMCMessage(ECMessage msg, @SuppressWarnings("unused") int mVoiceRecodeTime) {

        // Goes through the cached manager from initManager rather than fetching a new one as the
        // text path does.
        ECChatManager manager = getInstance().initManager();
        if (manager != null) {
            // The timestamp is set just before sending, so the row inserted below carries the send
            // time.
            msg.setMsgTime(System.currentTimeMillis());
            manager.sendMessage(msg, new ChatManagerListener());

            if (msg.getType() == ECMessage.Type.FILE) {
                if (msg.getBody() instanceof ECFileMessageBody) {
                    ECFileMessageBody fileMessageBody = (ECFileMessageBody) msg.getBody();
                    msg.setUserData("fileName=" + fileMessageBody.getFileName());
                }
            }
        } else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }

        // Insertion happens right away whatever the outcome, so a FAILED message is stored too;
        // ChatManagerListener later overwrites the status. The method returns whatever
        // insertIMessage returns.
        return IMessageSqlManager.insertIMessage(msg, ECMessage.Direction.SEND.ordinal());
    }

    /**
     * Shared send callback for sendMCMessage: it plays a sent sound for voice messages, then runs
     * the same status update as the text path, whatever the error code.
     */
    private static class ChatManagerListener implements ECChatManager.OnSendMessageListener {

        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {

            if (message == null) {
                return;
            }

            if (message.getType() == ECMessage.Type.VOICE) {
                try {
                    DemoUtils.playNotifycationMusic(DMGroupApp.getInstance().getAppContext(), "sound/voice_message_sent.mp3");
                } catch (IOException e) {
                    // A sound failure is only printed, so the status update below still runs.
                    e.printStackTrace();
                }
            }

            String contactIds = message.getSessionId();
            //更新会话及消息发送状态
            int talker_type = ConversationSqlManager.querySessionIdForBySessionId(contactIds);
            IMessageSqlManager.updateMessage(talker_type, 1);
            IMessageSqlManager.setIMessageSendStatus(message.getMsgId(), message.getMsgStatus().ordinal());
            IMessageSqlManager.notifyMsgChanged(message.getSessionId());
        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
        }
    }


    @Override
    public void OnReceivedMessage(ECMessage ecMessage) {
        // This is reached from NotifyService for sub-type 17 and directly from the SDK; only TXT
        // bodies are cast, and other types pass through untouched.
        if (null != ecMessage) {
            ECMessage.Type msgType = ecMessage.getType();
            if (msgType == ECMessage.Type.TXT) {

                ECTextMessageBody msgBody = (ECTextMessageBody) ecMessage.getBody();

            }

        }
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

    }

    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {

    }

    @Override
    public void onOfflineMessageCount(int i) {

    }

    @Override
    public int onGetOfflineMessage() {
        // Reports 0 back to the SDK.
        return 0;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> list) {
        // The flag is set only by a non-empty batch, so an empty batch before the first real one
        // leaves it false.
        if (null != list && !list.isEmpty() && !isFirstSync) {
            isFirstSync = true;
        }

        for (ECMessage msg : list) {
            mOfflineMsg = msg;
            ECMessage.Type msgType = msg.getType();
            if (msgType == ECMessage.Type.TXT) {
                ECTextMessageBody msgBody = (ECTextMessageBody) msg.getBody();

            }


        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {

    }

    @Override
    public void onServicePersonVersion(int i) {

    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {

    }

    @Override
    public void onSoftVersion(String s, int i) {

    }
}
