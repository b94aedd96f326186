/*
 * Receives SDK push events and forwards them as service intents to the nested NotifyService. Each
 * intent carries an operation code under SERVICE_OPT_CODE (call or message), and message intents
 * also carry a sub-type and the payload under KEY_IM_MESSANGER. The service reads the operation
 * code, routes message events by sub-type, and passes sub-type 17 to the ChatMassageHelp
 * singleton's OnReceivedMessage. Call intents and sub-types 19 and 20 reach the service but are
 * not acted on in its switch statements.
 */
package com.evlelix.grouplibs.modules.im.help;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * 自定义的通知接收器
 *
 */
public class YuntxNotifyReceiver extends ECNotifyReceiver {


    /**
     * 传给服务的参数，事件类型
     */
    public final static String SERVICE_OPT_CODE = "service_opt_code";

    /**
     * 广播过来的，事件动作序号
     */
    public final static String MESSAGE_SUB_TYPE = "message_type";
    public final static String USER_STATE = "chat_state";

    /**
     * 服务处理的事件类型：通话和消息
     */
    public final static int EVENT_TYPE_CALL = 1;
    public final static int EVENT_TYPE_MESSAGE = 2;


    /**
     * 构建服务启动的intent
     */
    public Intent buildServiceAction(int optCode) {
        // Every intent targets NotifyService explicitly, with the operation code the service
        // switches on.
        Intent i = new Intent(getContext(), NotifyService.class);
        i.putExtra(SERVICE_OPT_CODE, optCode);
        return i;
    }

    /**
     * 构建消息事件的服务启动intent
     */
    public Intent buildMessageServiceAction(int subOptCode) {
        // Message intents always carry EVENT_TYPE_MESSAGE as the operation code plus the given
        // sub-type; for example, sub-type 17 routes to dispatchOnReceiveMessage and then to the
        // case that handles it.
        Intent i = buildServiceAction(EVENT_TYPE_MESSAGE);
        i.putExtra(MESSAGE_SUB_TYPE, subOptCode);
        return i;
    }

    public void showToast(ECMultiDeviceState state) {
        final StringBuilder sb = new StringBuilder();
        String deviceType = null;
        String name = null;
        // A null state shows nothing; otherwise the text joins a device label with login or
        // logout, depending on isOnline.
        if (state == null) {
            return;
        }
        if (state.getDeviceType() == ECDeviceType.ANDROID_PAD) {
            deviceType = "安卓pad端";
        } else if (state.getDeviceType() == ECDeviceType.IPAD) {
            deviceType = "ipad设备端";
        } else if (state.getDeviceType() == ECDeviceType.PC) {
            deviceType = "pc电脑端";
        } else if (state.getDeviceType() == ECDeviceType.WEB) {
            deviceType = "web浏览器端";
        } else if (state.getDeviceType() == ECDeviceType.IPHONE) {
            deviceType = "苹果手机端";
        } else if (state.getDeviceType() == ECDeviceType.ANDROID_PHONE) {
            deviceType = "安卓手机端";
        } else if (state.getDeviceType() == ECDeviceType.UN_KNOW) {
            deviceType = "未知设备上";
        }

        if (state.isOnline()) {
            name = "登录";
        } else {
            name = "下线";
        }

        sb.append("您的账号在另外的").append(deviceType).append(name);

        UtilLog.Toast(DMGroupApp.getInstance().getAppContext(), sb.toString());
    }


    @Override
    public void onReceivedMessage(final Context context, final ECMessage message) {
        //收到消息
        Intent i = buildMessageServiceAction(17);
        // The message travels as a parcelable extra, and the service reads it back with the same
        // key under sub-type 17.
        i.putExtra(NotifyService.KEY_IM_MESSANGER, message);
        context.startService(i);
    }


    @Override
    public void onCallArrived(Context context, Intent in) {
        Intent startService = buildServiceAction(EVENT_TYPE_CALL);
        // All extras of the incoming call intent are copied, so the call data arrives at the
        // service alongside EVENT_TYPE_CALL.
        startService.putExtras(in);
        context.startService(startService);
    }

    @Override
    public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage groupMsg) {

        // Sub-type 19 falls to the default branch in dispatchOnReceiveMessage, which returns
        // without using the notice.
        Intent i = buildMessageServiceAction(19);
        i.putExtra(NotifyService.KEY_IM_MESSANGER, groupMsg);
        context.startService(i);
    }

    @Override
    public void onNotificationClicked(Context context, int notificationId, String notificationTag) {
    }

    @Override
    public void onReceiveMessageNotify(Context context, ECMessageNotify msgNotify) {
        // Sub-type 20 also ends in the default branch.
        Intent i = buildMessageServiceAction(20);
        i.putExtra(NotifyService.KEY_IM_MESSANGER, msgNotify);
        context.startService(i);
    }


    private boolean isGroup(ECMessage message) {
        // A recipient id starting with g or G counts as a group; a null message or an empty
        // recipient gives false.
        return message != null && !TextUtils.isEmpty(message.getTo())
                && (message.getTo().startsWith("g") || message.getTo().startsWith("G"));
    }

    private synchronized void postReceiveMessage(ECMessage message, boolean showNotice) {
    }

    public static class NotifyService extends Service {

        public static final String TAG = "ECSDK_Demo.NotifyService";

        /**
         * 消息体的key
         */
        private static final String KEY_IM_MESSANGER = "sdk_im_message";


        @Override
        public IBinder onBind(Intent intent) {
            // Started only, never bound, so no binder is returned.
            return null;
        }

        private void receiveImp(Intent receiveIntent) {
            if (receiveIntent == null) {
                UtilLog.e("receiveImp receiveIntent == null");
                return;
            }

            // A missing operation code reads as 0, which is logged and ignored.
            int opt = receiveIntent.getIntExtra(SERVICE_OPT_CODE, 0);
            if (opt == 0) {
                UtilLog.e("receiveImp invalid opcode.");
                return;
            }

            switch (opt) {
                case EVENT_TYPE_CALL:
                    break;

                case EVENT_TYPE_MESSAGE:
                    dispatchOnReceiveMessage(receiveIntent);
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            // The default onStartCommand calls onStart, so on SDK level 5 and above this guard
            // stops each intent from being handled twice.
            if (android.os.Build.VERSION.SDK_INT < 5) {
                // 2.0 之前的系统通过 onStart 启动服务
                receiveImp(intent);
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Handles the intent before calling super, whose default implementation calls onStart;
            // the guard there then skips it.
            receiveImp(intent);
            return super.onStartCommand(intent, flags, startId);
        }

        private void dispatchOnReceiveMessage(Intent receiveIntent) {
            if (receiveIntent == null) {
                UtilLog.e("dispatch receive message fail.");
                return;
            }

            // A missing sub-type reads as -1 and is dropped without logging.
            final int subOpt = receiveIntent.getIntExtra(MESSAGE_SUB_TYPE, -1);
            if (subOpt == -1) {
                return;
            }

            switch (subOpt) {
                case 17: {
                    // 收到的即时消息

                    ECMessage message = receiveIntent.getParcelableExtra(KEY_IM_MESSANGER);

                    // The parcelable is passed through as read, so a missing extra arrives as
                    // null, which OnReceivedMessage ignores.
                    ChatMassageHelp.getInstance().OnReceivedMessage(message);

                }
                break;

                default:
                    return;
            }
        }

    }

}
