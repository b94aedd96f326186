/*
 * Starts the IM SDK, logs in the current user and routes incoming chat traffic into the app. init
 * brings up the SDK if needed and then runs initializeIM, which sets notification and ring
 * options, registers the connection, chat and VoIP listeners, and logs in. Each received message,
 * live or offline, is matched against the sender's cached relationship. On a cache miss, the
 * relationship is fetched from the server and cached, and the message is handled when the reply
 * arrives. handleFriendShip then raises friend-application notifications, drops messages from
 * blocked senders, and forwards and stores the rest.
 */
package com.evlelix.grouplibs.modules.im.controls;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.Gender;
import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.entity.IMConversation;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.DemoUtils;
import com.evlelix.grouplibs.common.utils.EffectHelper;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.im.Service.VoipCallService;
import com.evlelix.grouplibs.modules.im.activity.FriendApplicationListActivity;
import com.evlelix.grouplibs.modules.im.activity.VoIPCallActivity;
import com.evlelix.grouplibs.modules.im.callback.DefaultVoIPListener;
import com.evlelix.grouplibs.modules.im.callback.FriendShipHandler;
import com.evlelix.grouplibs.modules.im.callback.MessageBroadcast;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.evlelix.grouplibs.modules.im.help.ErrorCode;
import com.evlelix.grouplibs.modules.login.activity.LoginPassActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

import rx.Subscriber;

/**
 * 初始化IM,实现广播提示Notification
 */
public class IMInitialized implements FriendShipHandler {

    /**
     * These are sent as the app key and token on every login built in initializeIM.
     */
    private static final String IM_APPID = "YOUR_IM_APP_ID";
    private static final String IM_APPTOKEN = "YOUR_IM_APP_TOKEN";

    /**
     * Starts as CONNECT_FAILED and is updated only by onConnectState, so it reads failed until the
     * SDK reports a state.
     */
    private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;

    private static ECChatManager ecChatManager;

    private static IMInitialized iInstance;
    private Context mContext;
    private ECInitParams mInitParams;

    /**
     * Action strings for the Intents handed to MessageBroadcast.onReceive; its switch cases
     * reference these same constants.
     */
    public static final String TEXTMESSAGE = "com.evlelix.group_textmessage";
    public static final String VOICEMESSAGE = "com.evlelix.group.voicemessage";
    public static final String VOIPMESSAGE = "com.evlelix.group.voipmessage";
    public static final String VOIPMESSAGERESULT = "com.evlelix.group.voipmessage_result";

    public IMInitialized() {
    }

    /**
     * Lazily creates the shared instance on first call; the listeners below belong to this
     * instance.
     */
    public static IMInitialized getInstance() {
        if (iInstance == null) {
            iInstance = new IMInitialized();
        }
        return iInstance;
    }

    /**
     * Clears only the static reference. The next getInstance builds a fresh object whose connect
     * state is back to CONNECT_FAILED, while SDK listeners registered by the old object stay in
     * place.
     */
    public void release() {
        iInstance = null;
    }

    /**
     * mContext must be set before any listener fires, because the connect and VoIP callbacks use
     * it. If SDK initialisation fails, onError only prints the trace, so initializeIM never runs
     * and no login happens.
     */
    public void init(Context context) {
        this.mContext = context;
        if (!ECDevice.isInitialized()) {
            ECDevice.initial(context, new ECDevice.InitListener() {
                @Override
                public void onInitialized() {
                    initializeIM();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            initializeIM();
        }
    }

    /**
     * Reads through getInstance, so it reports the singleton's state even when a different
     * IMInitialized object ran init.
     */
    public static ECDevice.ECConnectState getConnectState() {
        return getInstance().mConnect;
    }

    private ECDevice.OnECDeviceConnectListener onECDeviceConnectListener = new ECDevice.OnECDeviceConnectListener() {
        @Override
        public void onConnect() {
        }

        @Override
        public void onDisconnect(ECError error) {
        }

        @Override
        public void onConnectState(ECDevice.ECConnectState state, ECError error) {
            // The state is stored before any branching, so every reported state, including
            // CONNECT_FAILED, is visible to getConnectState.
            mConnect = state;
            if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                // 175004: 账号在其他设备登录，回到登录页
                if (error.errorCode == 175004) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity,
                    // and Android requires a new task when starting an activity from a
                    // non-activity context.
                    Intent intent = new Intent(mContext, LoginPassActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            }
        }
    };

    private OnChatReceiveListener onChatReceiveListener = new OnChatReceiveListener() {
        @Override
        public void OnReceivedMessage(ECMessage ecMessage) {
            if (ecMessage != null) {
                // getForm gives the sender's IM id, which is the key of the relationship cache. A
                // hit is handled at once; a miss is handled later, from the server reply.
                FriendRelationShip friendRelationShip = getUserSettingByIMid(ecMessage.getForm());
                if (friendRelationShip != null) {
                    handleFriendShip(friendRelationShip, ecMessage, false);
                } else {
                    getUserOptionByIMId(ecMessage.getForm(), IMInitialized.this, ecMessage, false);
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
        public void onOfflineMessageCount(int count) {
        }

        @Override
        public int onGetOfflineMessage() {
            return -1;
        }

        @Override
        public void onReceiveOfflineMessage(final List<ECMessage> list) {

            // The offline batch is processed on a background thread, one message at a time in list
            // order, each flagged as offline. An empty or null list does nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        for (ECMessage msg : list) {
                            FriendRelationShip friendRelationShip = getUserSettingByIMid(msg.getForm());
                            if (friendRelationShip != null) {
                                // handleFriendShip is synchronized, so this thread and live
                                // messages never run the handler at the same time.
                                handleFriendShip(friendRelationShip, msg, true);
                            } else {
                                getUserOptionByIMId(msg.getForm(), IMInitialized.this, msg, true);
                            }
                        }
                    }
                }
            }).start();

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
    };

    private DefaultVoIPListener defaultVoIPListener = new DefaultVoIPListener() {
        @Override
        public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
            if (voipCall == null) {
                return;
            }
            // The state name is passed on to VoipCallService whenever that service has an
            // instance, before any toast is shown.
            ECVoIPCallManager.ECCallState callState = voipCall.callState;
            if (VoipCallService.getInstance() != null) {
                VoipCallService.getInstance().handleMessage(callState.name());
            }
            switch (callState) {
                case ECCALL_FAILED:
                    // The failure reason code is looked up in ErrorCode.voip; an unmapped code
                    // falls back to the generic busy-line text. The lookup runs twice when the
                    // code is mapped.
                    String reasan = ErrorCode.voip.get(Integer.valueOf(voipCall.reason)) == null ? "通话线路忙" : ErrorCode.voip.get(Integer.valueOf(voipCall.reason));
                    ToastUtils.error_delayed(mContext, "本次呼叫失败," + reasan);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Returns null when the sender has not been looked up yet; entries are added in
     * getUserOptionByIMId's onNext.
     */
    private FriendRelationShip getUserSettingByIMid(String imid) {
        return DMGroupApp.getRelationShipMap().get(imid);
    }

    /**
     * @param sex
     * @param nickname
     */
    private void creatNotification(Gender sex, String nickname) {
        // Uses the application context rather than mContext, so a notification can be built
        // whatever context init received.
        NotificationManager manager = (NotificationManager) DMGroupApp.getInstance().getAppContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification with the legacy constructor and a custom RemoteViews layout. The
        // gender picks the avatar, and the nickname fills the request text.
        Notification notification = new Notification(R.mipmap.icon_dmq, "好友申请", System.currentTimeMillis());
        Intent mainIntent = new Intent(DMGroupApp.getInstance().getAppContext(), FriendApplicationListActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the application
        // list across all notifications.
        PendingIntent mContentIntent = PendingIntent.getActivity(DMGroupApp.getInstance().getAppContext(), 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = mContentIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews objectRemoteView = new RemoteViews(DMGroupApp.getInstance().getAppContext().getPackageName(),
                R.layout.notification_show);
        objectRemoteView.setImageViewResource(R.id.notification_image, ToolUtil.getImageRscIdByGender(sex.getCss()));
        objectRemoteView.setTextViewText(R.id.notification_content, nickname + "请求加你为好友");
        notification.contentView = objectRemoteView;
        // Always uses notification id 0, so a new friend application replaces the previous one
        // instead of stacking. FLAG_AUTO_CANCEL removes it when tapped.
        manager.notify(0, notification);
    }

    /**
     * @param relationShip
     * @param msg
     * @param isOnOffLine  true 离线
     */
    @Override
    public synchronized void handleFriendShip(FriendRelationShip relationShip, ECMessage msg, boolean isOnOffLine) {
        boolean nodisturbing = relationShip.isNodisturbing();
        boolean forbidden = relationShip.isForbidden();
        boolean blackList = relationShip.isBlackList();
        boolean isTop = relationShip.isTop();
        boolean isFriend = relationShip.isFriend();
        String remarkName = relationShip.getNickname();

        // Only TXT and VOICE messages are handled; any other SDK message type passes through with
        // no effect.
        ECMessage.Type type = msg.getType();
        if (type == ECMessage.Type.TXT) {
            ECTextMessageBody msgBody = (ECTextMessageBody) msg.getBody();
            String messageBody = msgBody.getMessage();
            // Every text body is parsed as a JSON WrappedTextMessage, whose type field decides the
            // branch below.
            WrappedTextMessage wrappedTextMessage = JSONObject.parseObject(messageBody, WrappedTextMessage.class);

            //假如是好友申请
            if (wrappedTextMessage.getType() == WrappedTextMessage.WrappedMessageType.FRIEND_APPLICANT) {
                // Online applications are always shown. Offline ones are shown only from
                // non-friends, so an old application from someone now a friend is dropped.
                // Example: offline with isFriend true gives (false && true) || false, which is
                // false.
                if (!isFriend && isOnOffLine || !isOnOffLine) {
                    EffectHelper.playFriendApplicationPrompt();
                    Gender sex = wrappedTextMessage.getGender();
                    if (TextUtils.isEmpty(remarkName)) {
                        remarkName = wrappedTextMessage.getNickname();
                    }
                    creatNotification(sex, remarkName);
                    ConversationSqlManager.insertOrUpdateConversationApplication(msg.getSessionId(), msg.getMsgTime());
                    if (DMGroupApp.getApplicationCallBack() != null) {
                        DMGroupApp.getApplicationCallBack().getApplicationMessage();
                    }
                }
            } else if (wrappedTextMessage.getType() == WrappedTextMessage.WrappedMessageType.DELETE_FRIEND || blackList || forbidden) {

            } else {
                // Wrapped text marked VOICE is not broadcast or stored here, but it still updates
                // the conversation record below.
                if (wrappedTextMessage.getType() != WrappedTextMessage.WrappedMessageType.VOICE) {
                    Intent intent = new Intent(TEXTMESSAGE);
                    intent.putExtra(MessageBroadcast.TEXTMESSAGE_RECEIVE, messageBody);
                    intent.putExtra(MessageBroadcast.USERIMID, msg.getSessionId());
                    intent.putExtra(MessageBroadcast.BRAODCAST_MESSAGEID, msg.getMsgId());
                    DMGroupApp.getMessageBroadcast().onReceive(intent);
                    // 插入小群发的文本数据
                    IMessageSqlManager.insertIMessage(msg, ECMessage.Direction.RECEIVE.ordinal());
                }


                // An empty remark name, including null from generateRelationship, falls back to
                // the nickname carried in the message payload.
                if (TextUtils.isEmpty(remarkName)) {
                    remarkName = wrappedTextMessage.getNickname();
                }
                IMConversation recordData = new IMConversation();
                recordData.setSessionId(msg.getSessionId());
                recordData.setGender(wrappedTextMessage.getGender());
                recordData.setNickName(remarkName);
                recordData.setLastContent(messageBody);
                recordData.setLogin(wrappedTextMessage.getLogin());
                recordData.setGroupId(wrappedTextMessage.getGroupId());
                recordData.setMsgType(ECMessage.Type.TXT);
                recordData.setTop(isTop);
                recordData.setMsgTime(msg.getMsgTime());
                long result = ConversationSqlManager.insertOrUpdateConversationRecord(recordData);
                // The prompt sound plays only when the conversation write returns 0 or more and
                // the sender is not on do-not-disturb.
                if (result >= 0 && !nodisturbing) {
                    EffectHelper.playPrompt();
                }
            }

        } else if (type == ECMessage.Type.VOICE) {
            // Voice from forbidden or blacklisted senders is dropped. Voice messages never update
            // the conversation record or play the prompt.
            if (forbidden || blackList) {

            } else {
                ECVoiceMessageBody msgBody = (ECVoiceMessageBody) msg.getBody();

                String remoteUrl = msgBody.getRemoteUrl();
                // Without a remote URL there is nothing to play, so the message is neither
                // broadcast nor stored.
                if (remoteUrl != null) {
                    long fileLenth = msgBody.getLength();
                    // The duration is derived from the body's byte length, not read from the
                    // message. It is then written back into the body so the stored row carries the
                    // same value the broadcast sent.
                    int mVoiceTime = DemoUtils.calculateVoiceTimeByLenth(fileLenth);
                    Intent intent = new Intent(VOICEMESSAGE);
                    intent.putExtra(MessageBroadcast.VOICE_URL_RECEIVE, remoteUrl);
                    intent.putExtra(MessageBroadcast.VOICE_TIME_RECEIVE, mVoiceTime);
                    intent.putExtra(MessageBroadcast.USERIMID, msg.getSessionId());
                    intent.putExtra(MessageBroadcast.BRAODCAST_MESSAGEID, msg.getMsgId());
                    DMGroupApp.getMessageBroadcast().onReceive(intent);
                    // 插入小群发的声音数据
                    ECVoiceMessageBody body = (ECVoiceMessageBody) msg.getBody();
                    body.setDuration(mVoiceTime);
                    msg.setBody(body);
                    IMessageSqlManager.insertIMessage(msg, ECMessage.Direction.RECEIVE.ordinal());
                }

            }
        }
    }

    /**
     * Builds the relationship for a sender from a relation query. Every flag starts false and the
     * nickname starts empty, so a non-OK code or an empty item list yields a stranger.
     */
    public static FriendRelationShip generateRelationship(QueryResponse<UserRelation> userOptionQueryResponse) {
        FriendRelationShip friendRelationShip = new FriendRelationShip();
        friendRelationShip.setForbidden(false);
        friendRelationShip.setBlackList(false);
        friendRelationShip.setNodisturbing(false);
        friendRelationShip.setTop(false);
        friendRelationShip.setFriend(false);
        friendRelationShip.setNickname("");
        if (userOptionQueryResponse.getCode() == IResponseCode.RC_OK) {

            List<UserRelation> optionList = userOptionQueryResponse.getItems();
            if (optionList.size() > 0) {
                // Items are applied in order. User fields from later items overwrite earlier ones,
                // while the forbidden, blacklist and friend flags only ever turn on.
                for (UserRelation userRelation : optionList) {

                    User user = userRelation.getTargetUser();
                    if (user != null) {
                        friendRelationShip.setGender(user.getGender());
                        friendRelationShip.setNickname(user.getNickname());
                        friendRelationShip.setImId(user.getImId());
                        // A remark name, when present, takes precedence over the user's own
                        // nickname.
                        if (userRelation.getRemarkName() != null) {
                            friendRelationShip.setNickname(userRelation.getRemarkName());
                        }
                    }
                    if (userRelation.getRelation().equals(Relationship.FORBIDDEN)) {
                        friendRelationShip.setForbidden(true);
                    } else if (userRelation.getRelation().equals(Relationship.BLACKLIST)) {
                        friendRelationShip.setBlackList(true);
                    } else if (userRelation.getRelation().equals(Relationship.FRIEND)) {
                        friendRelationShip.setNodisturbing(userRelation.isNodisturbing());
                        friendRelationShip.setTop(userRelation.isTop());
                        friendRelationShip.setId(userRelation.getId());
                        friendRelationShip.setFriend(true);
                        // For a friend, the nickname is set to the remark name even when that is
                        // null, replacing the user's nickname. handleFriendShip then falls back to
                        // the payload nickname.
                        friendRelationShip.setNickname(userRelation.getRemarkName());
                    }
                }
            }
        }

        return friendRelationShip;
    }

    /**
     * synchronized covers only issuing the request; the subscriber runs later. Two messages from
     * an uncached sender that arrive before the first reply each trigger a query.
     */
    private synchronized void getUserOptionByIMId(final String imid, final FriendShipHandler friendShipHandler, final ECMessage msg, final boolean isOnOffLine) {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().queryrelationlist(new Subscriber<QueryResponse<UserRelation>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Handled as a stranger, like a non-200 reply, but not cached so a later message
                // queries again.
                FriendRelationShip friendRelationShip = generateRelationship(new QueryResponse<UserRelation>());
                if (friendShipHandler != null) {
                    friendShipHandler.handleFriendShip(friendRelationShip, msg, isOnOffLine);
                }
            }

            @Override
            public void onNext(QueryResponse<UserRelation> userOptionQueryResponse) {
                FriendRelationShip friendRelationShip = generateRelationship(userOptionQueryResponse);
                // Caching here means the next message from this IM id takes the synchronous cached
                // path in the listeners.
                DMGroupApp.getRelationShipMap().put(imid, friendRelationShip);
                if (friendShipHandler != null) {
                    friendShipHandler.handleFriendShip(friendRelationShip, msg, isOnOffLine);
                }
            }
        }, null, imid, token, null, null, null);
    }

    /**
     * 初始化
     */
    private void initializeIM() {
        /**
         * 自定义消息通知，用于自定义接收新消息来消息提醒
         */
        ECNotifyOptions mOptions = new ECNotifyOptions();
        // These options apply to the SDK's own new-message notification, not to creatNotification.
        mOptions.setNewMsgNotify(true); // 设置是否提示新消息
        mOptions.setLargeIcon(R.mipmap.icon_dmq);
        mOptions.setSilenceEnable(false); // 设置是否开启静默时间
        // The 23:00 to 08:00 window is configured, but it has no effect while silence is disabled
        // on the line above.
        mOptions.setSilenceTime(23, 0, 8, 0); // 设置静默时段
        mOptions.enableShake(true);
        mOptions.enableSound(true);
        ECDevice.setNotifyOptions(mOptions);
        /**
         * 自定义语音呼叫铃声
         */
        ECVoIPSetupManager manager = ECDevice.getECVoIPSetupManager();
        if (null != manager) {
            // Ring tones are read from the app's assets through the asset URL scheme.
            manager.setInComingRingUrl(true, "assets://phonering.mp3");
            manager.setOutGoingRingUrl(true, "assets://phonering.mp3");
            manager.setBusyRingTone(true, "assets://playend.mp3");
        }

        // Sets the activity the SDK opens from its call notifications; it uses the application
        // context, so it needs NEW_TASK.
        Intent intent = new Intent(DMGroupApp.getInstance().getAppContext(), VoIPCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mContentIntent = PendingIntent.getActivity(DMGroupApp.getInstance().getAppContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ECDevice.setPendingIntent(mContentIntent);


        // The params object is created once and reused; reset clears the previous login's values
        // before they are set again.
        if (mInitParams == null) {
            mInitParams = ECInitParams.createParams();
        }
        if (ecChatManager == null) {
            ecChatManager = ECDevice.getECChatManager();
        }
        mInitParams.reset();
        // The login user is the current user's IM id; FORCE_LOGIN below sets the SDK's login mode.
        mInitParams.setUserid(ToolUtil.getUserImId());
        mInitParams.setAppKey(IM_APPID);
        mInitParams.setToken(IM_APPTOKEN);
        mInitParams.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        mInitParams.setMode(ECInitParams.LoginMode.FORCE_LOGIN);

        // The listeners are registered before login so the connect state and any messages that
        // arrive right after login are caught.
        ECDevice.setOnDeviceConnectListener(onECDeviceConnectListener);
        ECDevice.setOnChatReceiveListener(onChatReceiveListener);

        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(defaultVoIPListener);
        // If the params fail validation, no login is attempted and the connect state stays at its
        // last value.
        if (mInitParams.validate()) {
            ECDevice.login(mInitParams);
        }

    }

}
