/*
 * Runs in the background during a VoIP call and keeps itself in a static instance that callers
 * reach through getInstance. While it is alive it watches the phone's regular call state, and
 * releases the current VoIP call when a cellular call goes off-hook. handleMessage receives
 * call-state names and records the answer time or the release on the VoipMessage held by
 * VoIPCallActivity, then passes each name on to the static callback. On destroy it writes a
 * call-duration text message and conversation record, tells the call screen to finish, delivers a
 * result broadcast, cancels the notification and stops listening.
 */
package com.evlelix.grouplibs.modules.im.Service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.entity.IMConversation;
import com.evlelix.grouplibs.common.entity.VoipMessage;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.im.activity.VoIPCallActivity;
import com.evlelix.grouplibs.modules.im.callback.VoipMessageStatusCallBack;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * VoIP 通话 服务
 */
public class VoipCallService extends Service {

    private NotificationManager notificationManager;
    //拨打电话时间
    private long voipTime;
    /**
     * Static, so it outlives any one service instance; it receives every forwarded state name and
     * the FINISH_ACTIVITY signal.
     */
    private static VoipMessageStatusCallBack callBack;
    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this object, so an
     * older instance's teardown cannot wipe a newer one.
     */
    private static VoipCallService mInstance;
    //通知ID
    public static final int NOTIFICATION_FALG = 1;

    /**
     *  获取getInstance.
     */
    public static VoipCallService getInstance() {
        // Null before onCreate has run or after onDestroy.
        return mInstance;
    }



    /**
     * Off-hook means a cellular call is active, so the VoIP call tracked by VoIPCallActivity is
     * released by its call id.
     */
    private PhoneStateListener mPhoneStatuslistence = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    ToastUtils.info_delayed(VoipCallService.this,"您已挂断点明圈语音通话");
                    // Without a current message there is nothing to release, but the toast is
                    // still shown.
                    if(VoIPCallActivity.getCurrentMessage() != null)
                        ECDevice.getECVoIPCallManager().releaseCall(VoIPCallActivity.getCurrentMessage().getmCallId());
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; other code reaches the service through getInstance.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
        // Undone with LISTEN_NONE in onDestroy; otherwise the telephony service would keep holding
        // this listener.
        tm.listen(mPhoneStatuslistence, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 消息回调
     * */
    public void handleMessage(String name) {
        if (name != null) {
            VoipMessage message = VoIPCallActivity.getCurrentMessage();
            if (message != null) {
                if (name.equals(ECVoIPCallManager.ECCallState.ECCALL_ANSWERED.name())) {
                    voipTime = System.currentTimeMillis();
                } else if (name.equals(ECVoIPCallManager.ECCallState.ECCALL_RELEASED.name())) {
                    message.setStopCall(true);
                }
                if (callBack != null) {
                    callBack.ReceiveMessage(name);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run before setCurrentMessage(null) below, because it reads the current message.
        updateSql();
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_FALG);
        VoIPCallActivity.setCurrentMessage(null);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
        if (tm != null)
            tm.listen(mPhoneStatuslistence, PhoneStateListener.LISTEN_NONE);
        if (mInstance == this)
            mInstance = null;
    }

    /**
     * 清除状态栏通知
     */
    public void clearNotification() {
        // Relies on onCreate having set notificationManager.
        notificationManager.cancel(NOTIFICATION_FALG);
    }

    public static void setCallBack(VoipMessageStatusCallBack callBack) {
        VoipCallService.callBack = callBack;
    }

    /**
     * 记录通话时长消息并更新会话记录
     */
    private void updateSql() {
        // With an answer at 1000 and now 61000, voipTime becomes 60000 ms.
        voipTime = System.currentTimeMillis() - voipTime;
        VoipMessage message = VoIPCallActivity.getCurrentMessage();
        if (message == null)
            return;
        // A call that never connected records 0 instead of a difference measured from an unset or
        // stale start time.
        if (!message.isDuringCall())
            voipTime = 0;
        message.setDuringCall(false);
        /* 写入数据库 */
        WrappedTextMessage textMessage = WrappedTextMessage.generateTextMessage("通话时长: " + ToolUtil.formatTimeTask((int) voipTime / 1000));
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setSessionId(message.getImId());
        String nowTime = String.valueOf(System.currentTimeMillis());
        msg.setMsgId(AppUtils.getMD5passwd(nowTime));
        msg.setNickName(JSON.toJSONString(textMessage));
        // The sender is the local user's IM id when this side dialed, otherwise the peer's.
        msg.setForm(message.isCalledFromMe() ? (DMGroupApp.getClientUser()).getImId() : message.getImId());
        /* 向消息记录表插入一条数据 */
        IMessageSqlManager.insertIMessageByNormal(msg);
        /* 向会话表插入或更新一条数据 */
        IMConversation mMsgRecord = new IMConversation();
        mMsgRecord.setSessionId(message.getImId());
        mMsgRecord.setGender(VoIPCallActivity.getUserGender(message.getGender()));
        mMsgRecord.setNickName(message.getNickname());
        mMsgRecord.setLastContent(JSON.toJSONString(textMessage));
        mMsgRecord.setMsgType(ECMessage.Type.TXT);
        ConversationSqlManager.insertOrUpdateConversationRecord(mMsgRecord);
        /* 发送网络电话结果更新会话记录*/
        Intent intent = new Intent();
        // Carries the formatted duration text, the peer id, the stored message id and the call
        // direction. It is handed straight to the app's message broadcast handler below instead of
        // going through the system.
        intent.setAction("com.evlelix.group.voipmessage_result");
        intent.putExtra("voipTime", textMessage.getContent());
        intent.putExtra("userImId", message.getImId());
        intent.putExtra("broad_message_id",msg.getMsgId());
        intent.putExtra("isFromMe",message.isCalledFromMe());

        /**
         * 通知通话界面结束
         * */
        if (callBack != null)
            callBack.ReceiveMessage("FINISH_ACTIVITY");

        // Delivered after the call screen has been told to finish.
        DMGroupApp.getMessageBroadcast().onReceive(intent);
    }
}
