/*
 * Runs a one-to-one voice call screen for both outgoing and incoming calls. It keeps the call's
 * state in a static VoipMessage that outlives any single activity instance. initCallView fills
 * that state from the launch intent: a User extra for an outgoing call, or caller id, call id and
 * remote extras for an incoming one. When the screen is reopened from the ongoing-call
 * notification, it instead redraws the in-call view from the saved state. onStart registers a
 * callback with VoipCallService and starts it, and every status string from the service goes
 * through getVoipStatus, which updates the state, the labels and the timer. Button clicks drive
 * the ECDevice call and setup managers; onStop posts a notification while an answered call runs,
 * and onResume asks the service to clear it.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.Gender;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.entity.VoipMessage;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.im.Service.VoipCallService;
import com.evlelix.grouplibs.modules.im.callback.VoipMessageStatusCallBack;
import com.yuntongxun.ecsdk.ECDevice;

public class VoIPCallActivity extends SimpleActivity {

    @BindView(R.id.icon_callhold_imagebutton)
    ImageButton iconCallholdImagebutton;
    @BindView(R.id.telephone_imageView)
    ImageView telephoneImageView;
    @BindView(R.id.telephone_textview_nickname)
    TextView telephoneTextviewNickname;
    @BindView(R.id.is_call_telephone_textview)
    TextView isCallTelephoneTextview;
    @BindView(R.id.telephone_time_textview)
    Chronometer telephoneTimeTextview;
    @BindView(R.id.imageButton_quiet_off)
    ImageButton imageButtonQuietOff;
    @BindView(R.id.imageButton_telephone_off)
    ImageButton imageButtonTelephoneOff;
    @BindView(R.id.imageButton_free_off)
    ImageButton imageButtonFreeOff;
    @BindView(R.id.linear_quiet_layout)
    LinearLayout linearQuietLayout;
    @BindView(R.id.activity_friend_telephone_layout)
    RelativeLayout activityFriendTelephoneLayout;

    static final String BACKTIME = "backtime";
    static final int RESULT_VOIP_RESULT = 1;


    /**
     * 当前通话状态
     */
    private static VoipMessage currentMessage = new VoipMessage();


    /**
     * The state is static, so every instance of this activity reads and writes the same object.
     * setCurrentMessage replaces it outright, and the next initCallView works from whatever object
     * is stored here.
     */
    public static VoipMessage getCurrentMessage() {
        return currentMessage;
    }

    public static void setCurrentMessage(VoipMessage currentMessage) {
        VoIPCallActivity.currentMessage = currentMessage;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen and wake the display, so an incoming
        // call can be seen without unlocking.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.dialog_friend_telephone);

        // Binding must come before initCallView, which writes straight into the bound view fields
        // and would hit nulls otherwise.
        ButterKnife.bind(this);
        setTitle("语音电话");
        initCallView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() in initCallView would still return the first intent, and a
        // new incoming call would read the previous caller's extras.
        setIntent(intent);
        initCallView();
    }

    /**
     * Picks one of three set-ups. The restore branch runs when the state was flagged by
     * creatNotification. The caller branch runs when a User extra is present. The incoming branch
     * runs otherwise, reading SDK caller extras from the intent.
     */
    private void initCallView() {
        // 第一次点击手机图样, 从Notification恢复进该页面, 需要处理下这种情况
        // 重新设置下状态
        if (currentMessage != null
                && currentMessage.isFromNotification()) {
            // Clearing the flag first means a later onNewIntent or recreation starts a fresh call
            // set-up instead of restoring again.
            currentMessage.setFromNotification(false);
            // voipEndStatus redraws the answered-call layout, and setupChromometer resumes the
            // timer from the stored start time rather than from zero.
            voipEndStatus();
            setupChromometer();
            speakUISetting();
        } else {
            // A fresh VoipMessage drops any earlier mute, speaker and during-call flags, so every
            // new call starts with both off.
            currentMessage = new VoipMessage();
            User user = (User) getIntent().getSerializableExtra("user");
            // Peer to peer call, the caller (calledFromMe == true)
            if (user != null) {
                // The outgoing call id is taken from the SDK's current call rather than the
                // intent; it is the id later passed to releaseCall on hang-up or back.
                String callId = ECDevice.getECVoIPSetupManager()
                        .getCurrentCall();
                currentMessage.setCalledFromMe(true);
                currentMessage.setUser(user);
                currentMessage.setImId(user.getImId());
                currentMessage.setNickname(user.getNickname());
                // Stored as the enum name so getUserGender can map it back, e.g. Gender.MALE
                // becomes "MALE" and returns Gender.MALE.
                currentMessage.setGender(user.getGender().name());
                currentMessage.setmCallId(callId);

                // Hold button and timer stay hidden until ECCALL_ANSWERED makes them visible in
                // getVoipStatus.
                iconCallholdImagebutton.setVisibility(View.GONE);
                telephoneImageView.setImageResource(ToolUtil.getIconByGender(user.getGender()));

                telephoneTextviewNickname.setText(user.getNickname());

                telephoneTimeTextview.setVisibility(View.GONE);
                imageButtonQuietOff
                        .setImageResource(R.mipmap.icon_quiet_on);
                imageButtonTelephoneOff
                        .setImageResource(R.mipmap.icon_telephone_off);
                imageButtonFreeOff
                        .setImageResource(R.mipmap.icon_hand_free_on);
                speakUISetting();
            } else {
                String imId = getIntent().getStringExtra("com.ccp.phone.caller");
                String callId = getIntent().getStringExtra("com.ccp.phone.callId");
                // A caller with no entry in the relationship map is let through; only a known
                // relation marked blacklisted or forbidden is refused.
                FriendRelationShip relationShip = DMGroupApp.getRelationShipMap().get(imId);
                if (relationShip != null) {
                    boolean forbidden = relationShip.isForbidden();
                    boolean blackList = relationShip.isBlackList();

                    if (blackList || forbidden) {
                        // The call is rejected with reason 0 and the screen closes before any view
                        // is set up; the fresh, empty VoipMessage remains as the current state.
                        ECDevice.getECVoIPCallManager().rejectCall(callId, 0);
                        finish();
                        return;
                    }
                }

                currentMessage.setCalledFromMe(false);

                // Index 0 is read as gender and index 1 as nickname, each as a key=value entry;
                // fewer than two entries falls back to SECRET and "未知".
                String[] remotes = getIntent().getStringArrayExtra("com.ccp.phone.remote");
                if (remotes != null && remotes.length >= 2) {
                    String gender = remoteValue(remotes[0], Gender.SECRET.name());
                    String nickname = remoteValue(remotes[1], "未知");
                    currentMessage.setGender(gender);
                    currentMessage.setNickname(nickname);
                } else {
                    currentMessage.setGender(Gender.SECRET.name());
                    currentMessage.setNickname("未知");
                }
                currentMessage.setmCallId(callId);
                currentMessage.setImId(imId);

                iconCallholdImagebutton.setVisibility(View.GONE);

                telephoneTimeTextview.setVisibility(View.GONE);

                isCallTelephoneTextview.setText("邀请您电话聊天");
                // For an unanswered incoming call the mute button acts as reject and the speaker
                // button as accept, and the hang-up button is hidden. onClick and speakUISetting
                // tell these roles apart using isDuringCall and isCalledFromMe.
                imageButtonQuietOff
                        .setImageResource(R.mipmap.icon_telephone_off);
                imageButtonTelephoneOff.setVisibility(View.GONE);
                imageButtonFreeOff
                        .setImageResource(R.mipmap.icon_telephone_on);


                telephoneTextviewNickname.setText(currentMessage.getNickname());
                telephoneImageView.setImageResource(ToolUtil.getImageRscIdByGender(currentMessage.getGender()));
                speakUISetting();
            }
        }
    }

    /**
     * Splitting with limit -1 keeps trailing empty parts. So "nickname=" gives an empty nickname
     * rather than the fallback, and "a=b=c" gives "b". Only an entry with no '=' at all returns
     * the fallback.
     */
    private static String remoteValue(String entry, String fallback) {
        String[] parts = entry.split("=", -1);
        return parts.length > 1 ? parts[1] : fallback;
    }

    /**
     * Sets accessibility descriptions from the current state. The two buttons are described as
     * mute and speaker toggles for the caller or during a call, and as reject and accept
     * otherwise. Call it after every state change so the descriptions match.
     */
    private void speakUISetting() {
        Gender gender = getUserGender(currentMessage.getGender());
        switch (gender) {
            case FEMALE:
                telephoneImageView.setContentDescription("女");
                break;
            case MALE:
                telephoneImageView.setContentDescription("男");
                break;
            case SECRET:
                telephoneImageView.setContentDescription("性别:保密");
                break;
        }

        telephoneTextviewNickname.setContentDescription(currentMessage.getNickname());

        if (currentMessage.isCalledFromMe()) {
            imageButtonQuietOff.setContentDescription(
                    currentMessage.isQuietBtnOn() ? "静音已开启" : "静音已关闭");
            imageButtonFreeOff.setContentDescription(
                    currentMessage.isFreeBtnOn() ? "免提已开启" : "免提已关闭");
        } else if (currentMessage.isDuringCall()) {
            imageButtonQuietOff.setContentDescription(
                    currentMessage.isQuietBtnOn() ? "静音已开启" : "静音已关闭");
            imageButtonFreeOff.setContentDescription(
                    currentMessage.isFreeBtnOn() ? "免提已开启" : "免提已关闭");
        } else {
            imageButtonQuietOff.setContentDescription("点击拒接");
            imageButtonFreeOff.setContentDescription("点击接听");
        }
    }

    /**
     * Draws the answered-call layout from saved state; its only caller is the notification restore
     * branch of initCallView.
     */
    private void voipEndStatus() {
        iconCallholdImagebutton.setVisibility(View.VISIBLE);
        telephoneTimeTextview.setVisibility(View.VISIBLE);
        imageButtonTelephoneOff.setVisibility(View.VISIBLE);

        imageButtonTelephoneOff.setImageResource(R.mipmap.icon_telephone_off);

        // Icons follow the same mapping as onClick, e.g. speaker on shows icon_hand_free_off, so a
        // restored screen looks as it did before leaving.
        imageButtonFreeOff
                .setImageResource(currentMessage.isFreeBtnOn() ? R.mipmap.icon_hand_free_off
                        : R.mipmap.icon_hand_free_on);

        imageButtonQuietOff
                .setImageResource(currentMessage.isQuietBtnOn() ? R.mipmap.icon_quiet_off
                        : R.mipmap.icon_quiet_on);
        telephoneImageView.setImageResource(ToolUtil.getImageRscIdByGender(currentMessage.getGender()));
        telephoneTextviewNickname.setText(currentMessage.getNickname());
        isCallTelephoneTextview.setText("通话中... ...");
    }

    /**
     * Handles a status string from VoipCallService. Strings matching no case are ignored, and a
     * null status would throw, because switch on a String rejects null.
     */
    private void getVoipStatus(String status) {
        switch (status) {
            case "ECCALL_PROCEEDING":
                currentMessage.setTeleStatue("正在等待对方接受邀请");
                isCallTelephoneTextview.setText("正在等待对方接受邀请");
                break;
            case "ECCALL_ALERTING":
                currentMessage.setTeleStatue("对方正在震铃...");
                isCallTelephoneTextview.setText("对方正在震铃...");
                break;
            case "ECCALL_ANSWERED":
                // The status text is saved so that turning the speaker off can put this label
                // back.
                currentMessage.setTeleStatue("通话中... ...");
                iconCallholdImagebutton.setVisibility(View.VISIBLE);
                telephoneTimeTextview.setVisibility(View.VISIBLE);
                imageButtonTelephoneOff
                        .setVisibility(View.VISIBLE);
                if (currentMessage.isFreeBtnOn()) {
                    imageButtonFreeOff.setImageResource(R.mipmap.icon_hand_free_off);
                } else {
                    imageButtonFreeOff.setImageResource(R.mipmap.icon_hand_free_on);
                }
                if (currentMessage.isQuietBtnOn()) {
                    imageButtonQuietOff.setImageResource(R.mipmap.icon_quiet_off);
                } else {
                    imageButtonQuietOff.setImageResource(R.mipmap.icon_quiet_on);
                }

                imageButtonTelephoneOff
                        .setImageResource(R.mipmap.icon_telephone_off);
                isCallTelephoneTextview.setText("通话中... ...");

                // Marking the call as running and recording its start time must come before
                // setupChromometer, which uses that time as the timer base.
                currentMessage.setDuringCall(true);
                currentMessage.setTime(SystemClock.elapsedRealtime());

                setupChromometer();
                speakUISetting();
                break;
            case "ECCALL_FAILED":
                // A failure before answer closes everything. setStopCall keeps onStop from posting
                // a notification. Once the call is running, a failure here changes nothing.
                if (!currentMessage.isDuringCall()) {
                    currentMessage.setStopCall(true);
                    VoipCallService.getInstance().stopSelf();
                    finish();
                }
                break;
            case "ECCALL_RELEASED":
                if (telephoneImageView != null) {
                    telephoneTimeTextview.stop();
                }
                // Only the timer and the service stop here; the activity stays open until a
                // FINISH_ACTIVITY status or a user action closes it.
                VoipCallService.getInstance().stopSelf();
                break;
            case "FINISH_ACTIVITY":
                finish();
                break;
        }
    }

    /**
     * 计时
     */
    private void setupChromometer() {
        // Rebinds only when the base differs from the stored start time, so a repeated call for
        // the same call leaves a running timer alone. Each tick overrides the default text with
        // whole seconds since the start, e.g. a start at 10000 ms and now 75500 ms gives 65
        // seconds.
        if (telephoneTimeTextview.getBase() != currentMessage
                .getTime()) {
            telephoneTimeTextview
                    .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            if (currentMessage != null) {
                                int recordingTime = (int) ((SystemClock
                                        .elapsedRealtime() - currentMessage
                                        .getTime()) / 1000);
                                chronometer.setText(ToolUtil
                                        .formatTimeTask(recordingTime));
                            }
                        }
                    });
            // 开始计时
            telephoneTimeTextview.setBase(currentMessage.getTime());
            telephoneTimeTextview.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart replaces the service callback, so status messages go to whichever instance
        // started most recently.
        VoipCallService.setCallBack(new VoipMessageStatusCallBack() {

            @Override
            public void ReceiveMessage(String message) {
                getVoipStatus(message);
            }
        });
        Intent intent = new Intent(this, VoipCallService.class);
        startService(intent);

    }

    /**
     * Case-sensitive: "MALE", "FEMALE" and "SECRET" map to their enum values. null, "male" or any
     * other string give SECRET, so callers never get null.
     */
    public static Gender getUserGender(String gender) {
        if (gender == null) {
            return Gender.SECRET;
        }
        switch (gender) {
            case "MALE":
                return Gender.MALE;
            case "FEMALE":
                return Gender.FEMALE;
            case "SECRET":
                return Gender.SECRET;
        }
        return Gender.SECRET;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // 进入这个页面的时候清除notification
        VoipCallService service = VoipCallService.getInstance();
        // getInstance can still be null here, since the service started in onStart may not have
        // been created yet.
        if (service != null) {
            service.clearNotification();
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
        // A notification is posted only for an answered call not marked stopped; a ringing or
        // failed call leaves none behind.
        if (currentMessage != null
                && currentMessage.isDuringCall()
                && !currentMessage.isStopCall()) {
            creatNotification();
        }
    }

    @Override
    public void onBackPressed() {
        // During an answered call, back just leaves the screen and the call goes on, after which
        // onStop posts the notification. Before answer, the call is released first.
        if (currentMessage == null || currentMessage.isDuringCall()) {
            super.onBackPressed();
        } else {
            ECDevice.getECVoIPCallManager().releaseCall(currentMessage.getmCallId());
            super.onBackPressed();
        }
    }

    /**
     * Uses the fixed notification id 1, so a repeat onStop replaces the same notification instead
     * of adding another.
     */
    private void creatNotification() {
        // Marks the state so that initCallView takes the restore branch when the notification reopens
        // this activity.
        currentMessage.setFromNotification(true);
        Intent intent = new Intent(VoIPCallActivity.this,
                VoIPCallActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings back the existing call screen rather than stacking a copy
        // on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.notification_show);
        contentView.setImageViewResource(R.id.notification_image,
                ToolUtil.getImageRscIdByGender(currentMessage.getGender()));
        contentView.setTextViewText(R.id.notification_content,
                currentMessage.getNickname());

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for this activity
        // is reused and its intent replaced.
        PendingIntent pIntent = PendingIntent.getActivity(
                VoIPCallActivity.this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification ntf = new Notification.Builder(VoIPCallActivity.this)
                .setSmallIcon(R.mipmap.icon_dmq).setContent(contentView)
                .setContentIntent(pIntent).build();
        NotificationManager n_manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        n_manager.notify(1, ntf);
    }

    @OnClick({R.id.icon_callhold_imagebutton, R.id.imageButton_quiet_off, R.id.imageButton_telephone_off, R.id.imageButton_free_off})
    public void onClick(View v) {
        int id = v.getId();
        // The hold button behaves exactly like back, including releasing an unanswered call.
        if (id == R.id.icon_callhold_imagebutton) {
            onBackPressed();
        } else if (id == R.id.imageButton_quiet_off) {
            if (currentMessage != null) {
                // Toggle mode applies during a call or on the calling side. On an unanswered
                // incoming call this button rejects instead.
                if (currentMessage.isDuringCall()
                        || currentMessage.isCalledFromMe()) {
                    boolean quietBtnEnable = currentMessage
                            .isQuietBtnOn();
                    // Flips the saved flag, e.g. a mute flag of true becomes false. The icon,
                    // toast and setMute all use the new value.
                    quietBtnEnable = quietBtnEnable ? false : true;
                    // 保存状态
                    currentMessage.setQuietBtnOn(quietBtnEnable);
                    ToastUtils.ok(this, quietBtnEnable ? "静音已开启" : "静音已关闭");
                    imageButtonQuietOff
                            .setImageResource(quietBtnEnable ? R.mipmap.icon_quiet_off
                                    : R.mipmap.icon_quiet_on);
                    ECDevice.getECVoIPSetupManager().setMute(
                            quietBtnEnable);
                } else {
                    String mCallId = currentMessage.getmCallId();
                    // Rejection needs a call id; with none stored, the click only refreshes the
                    // descriptions.
                    if (mCallId != null) {
                        ToastUtils.ok_delayed(this, "已挂断");
                        imageButtonQuietOff.setContentDescription("已挂断");
                        ECDevice.getECVoIPCallManager().rejectCall(mCallId, 0);
                    }
                }
                speakUISetting();
            }
        } else if (id == R.id.imageButton_telephone_off) {
            // 挂断电话
            ToastUtils.ok_delayed(this, "已挂断");
            if (currentMessage == null) {
                // 关闭界面
                finish();
            } else {
                // Only the SDK call is released here; any state change then comes through the
                // status callback.
                ECDevice.getECVoIPCallManager().releaseCall(
                        currentMessage.getmCallId());
            }
        } else if (id == R.id.imageButton_free_off) {
            if (currentMessage != null) {
                if (currentMessage.isDuringCall()
                        || currentMessage.isCalledFromMe()) {
                    boolean freeBtnEnable = currentMessage
                            .isFreeBtnOn();
                    freeBtnEnable = freeBtnEnable ? false : true;
                    // 保存状态
                    currentMessage.setFreeBtnOn(freeBtnEnable);
                    ToastUtils.ok(this, freeBtnEnable ? "免提已开启" : "免提已关闭");
                    imageButtonFreeOff
                            .setImageResource(freeBtnEnable ? R.mipmap.icon_hand_free_off
                                    : R.mipmap.icon_hand_free_on);

                    // Turning the speaker off restores the last status text that getVoipStatus
                    // saved.
                    isCallTelephoneTextview.setText(freeBtnEnable ? "已切换到免提状态"
                            : currentMessage.getTeleStatue());
                    ECDevice.getECVoIPSetupManager()
                            .enableLoudSpeaker(freeBtnEnable);
                } else {
                    String mCallId = currentMessage.getmCallId();
                    if (mCallId != null) {
                        ToastUtils.ok(this, "已接听");
                        // Accepting only asks the SDK; the in-call layout appears when
                        // ECCALL_ANSWERED reaches getVoipStatus.
                        ECDevice.getECVoIPCallManager().acceptCall(mCallId);
                    }
                }
                speakUISetting();
            }
        }

    }

}
