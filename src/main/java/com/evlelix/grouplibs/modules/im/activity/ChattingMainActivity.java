/*
 * Runs a one-to-one chat screen for the recipient passed in the launching intent's "user" extra.
 * It pages stored messages out of the local message database, shows incoming text, voice and call
 * messages delivered through the app's message broadcast, and sends typed text or press-and-hold
 * voice recordings through the IM SDK. Startup follows a set order: initView binds views, starts a
 * background HandlerThread for recording work and queries the server for the relation with the
 * recipient. When that query returns, mHandle receives CHECK_BLACKLIST_FORBIDDEN_COMPLETED, which
 * shows the prompt banner, starts online-status polling and loads the first page. The textMessage
 * field is shared between each send call and sendMessageSucess, which reads its type to decide
 * between a text row and a voice row.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.StatFs;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.ChatMsgViewAdapter;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ChatMessage;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.entity.IMConversation;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.DemoUtils;
import com.evlelix.grouplibs.common.utils.EffectHelper;
import com.evlelix.grouplibs.common.utils.FileAccessor;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.IMCompleteInterface;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.im.callback.MessageCallBack;
import com.evlelix.grouplibs.modules.im.controls.IMInitialized;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.evlelix.grouplibs.modules.im.help.ChatMassageHelp;
import com.evlelix.grouplibs.modules.im.help.VoicePlayClickListener;
import com.facebook.stetho.common.LogUtil;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 聊天主界面
 */
public class ChattingMainActivity extends ListCommon2Activity {
    public static final String FRIEND_STATUS_OPTION = "friend_status_option";
    public static final int FRIEND_STATUS_IS_FRIEND = 1;
    final static int FRIEND_STATUS_IS_NOT_FRIEND = 2;
    /**
     * Result codes that ChattingSettingActivity returns for INTENT_SETTINGS_REQUEST_CODE.
     * onActivityResult finishes this screen on FRIEND_DELETED, and on the other two it rereads the
     * remark name and the blacklist and forbidden flags.
     */
    final static int NORMAL_BACK = 1;
    final static int FRIEND_DELETED = 2;
    final static int LIST_CONTENT_CHANGED = 3;
    /**
     * Extra keys read from the settings result in onActivityResult; a missing boolean extra keeps
     * the current flag value.
     */
    final static String BLACK_LIST_OPTION = "black_list_option";
    final static String FORBIDDEN_OPTION = "forbidden_option";
    final static String REMARK_NAME_OPTION = "remark_name_option";
    /**
     * What codes for mHandle. They differ from CHECK_BLACKLIST_FORBIDDEN_COMPLETED (0), so each
     * branch of handleMessage is reached by exactly one code.
     */
    private static final int UPDATE_MESSAGE = 1;
    private static final int UPDATE_VOICEMESSAGE = 2;
    private static final int CHECK_BLACKLIST_FORBIDDEN_COMPLETED = 0;
    /**
     * Request code for ChattingSettingActivity. It shares the value 1 with NORMAL_BACK, but one is
     * matched against requestCode and the other against resultCode, so they never collide.
     */
    private static final int INTENT_SETTINGS_REQUEST_CODE = 1;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.posting_input_comment_reply_edittext)
    EditText postingInputCommentReplyEdittext;
    @BindView(R.id.posting_sendcomment_reply_button)
    Button postingSendcommentReplyButton;
    @BindView(R.id.more_select_button)
    Button moreSelectButton;
    @BindView(R.id.more_select_layout)
    LinearLayout moreSelectLayout;
    @BindView(R.id.forum_posting_speaking_reply_comment)
    Button forumPostingSpeakingReplyComment;
    @BindView(R.id.dmq_chatmain_list)
    ListView dmqChatMainList;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.forum_posting_call_reply)
    Button forumPostingCallReply;
    @BindView(R.id.online_waitting_show)
    RelativeLayout onlineWaittingShow;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.press_speak_for_voice)
    Button pressSpeakForVoice;
    @BindView(R.id.iv_voice_rcd_hint)
    ImageView micImage;
    @BindView(R.id.voice_rcd_hint_rcding)
    RelativeLayout recordingContainer;
    @BindView(R.id.recording_hint)
    TextView recordingHint;
    @BindView(R.id.voice_rcd_hint_tooshort)
    LinearLayout voiceRcdHintTooshort;
    @BindView(R.id.chatmain_nofriend_textview)
    TextView chatmainNofriendTextview;
    @BindView(R.id.dmq_chatmain_layout)
    LinearLayout dmqChatmainLayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.item_reply_layout)
    RelativeLayout itemReplyLayout;
    /**
     * Handed to ChatMsgViewAdapter for voice playback and stopped and released in onDestroy, so
     * the adapter must not use it after the activity is destroyed.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Page size for history loading; viewCount grows by this amount after each non-empty load, and
     * onRefresh compares against it to decide whether more pages remain.
     */
    private final int addCount = 20;
    /**
     * Starts at 20 in initView (one page) and is passed to IMessageSqlManager together with
     * addCount on every load.
     */
    private int viewCount;
    /**
     * Total stored messages for this conversation. getListItem queries it only while it is 0, so
     * after the first non-zero count it is cached for the life of the screen.
     */
    private int allCount = 0;
    /**
     * The wrapped message most recently handed to ChatMassageHelp.sendChatMessage.
     * sendMessageSucess reads its type to build the list row and then replaces it with a fresh
     * WrappedTextMessage.
     */
    private WrappedTextMessage textMessage;
    /**
     * Backing list of the adapter; the adapter holds this same reference, so getListItem clears
     * and refills it in place and the handlers append to it.
     */
    private List<ChatMessage> list;
    private ChatMsgViewAdapter adapter;
    private User mRecipientUser;
    /**
     * Time of the last release or the last dropped touch on the press-to-speak button, used by the
     * 300 ms debounce in PressToSpeakListen.
     */
    private long currentTimeMillis = 0;
    /**
     * Created in initView and released in onPause only while it is held.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Name shown in the title. initView falls back to the nickname, the relation query overwrites
     * it with the server's nickname (possibly null), and a settings result may replace it again.
     */
    private String userRemarkName;
    /**
     * Second title line built from the peer's device and network type. It stays null until the
     * first online status report arrives.
     */
    private String subTile;
    /**
     * Runnable that drives status polling through uiHandle; onDestroy removes it so no poll runs
     * after the screen is gone.
     */
    private OnceTime onceTime;
    /**
     * Fifteen boundaries that form fourteen amplitude bands, one per ampIcon entry; band i covers
     * ampValue[i] up to, but not including, ampValue[i + 1].
     */
    private static final int[] ampValue = {0, 7, 14, 21, 28, 35,
            42, 49, 56, 64, 70, 77, 84, 91, 100};
    private static final int[] ampIcon = {R.mipmap.record_animate_01, R.mipmap.record_animate_02,
            R.mipmap.record_animate_03, R.mipmap.record_animate_04,
            R.mipmap.record_animate_05, R.mipmap.record_animate_06,
            R.mipmap.record_animate_07, R.mipmap.record_animate_08, R.mipmap.record_animate_09,
            R.mipmap.record_animate_10, R.mipmap.record_animate_11, R.mipmap.record_animate_12,
            R.mipmap.record_animate_13, R.mipmap.record_animate_14};
    /**
     * Static, so its value is shared by every instance of this screen. It is set true on each
     * press, and while it is true the press and move handlers keep the parent from intercepting
     * the gesture.
     */
    private static boolean isRecodering = false;
    /**
     * Relation state filled by getUserOptionSetting. All of these default to false; the blacklist
     * and forbidden flags can later be changed by a settings result, while isFriend is not.
     */
    private FriendRelationShip friendRelationShip;
    private boolean isBlackList;
    private boolean isFriend;
    private boolean isForbidden;
    /**
     * Created on the main thread while the activity is constructed, so it runs on the main looper.
     * Broadcast callbacks post here so that the list and views are only touched on that thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK_BLACKLIST_FORBIDDEN_COMPLETED) {
                //检测完成,开始加载列表
                showPromptInfo();

                // Starts the status polling chain. Each call reposts onceTime, so a single call
                // here keeps polling every 15 seconds.
                aysnUserState();

                // History is loaded only after the relation flags are known, so the banner and
                // list appear together.
                getListItem(mRecipientUser.getImId());

                //启用右上角
                commonToolbarIcon2.setEnabled(true);
            } else if (msg.what == UPDATE_MESSAGE) {
                // Keys match the bundles built by the MessageCallBack registered in onResume.
                Bundle bundle = msg.getData();
                int type = bundle.getInt("broad_type");
                String message = bundle.getString("broad_message");
                String msgId = bundle.getString("broad_message_id");
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMsg(message);
                // The date is stored as an epoch-millisecond string so the comparator in
                // getListItem can parse it with Long.parseLong.
                chatMessage.setDate(String.valueOf(new java.util.Date().getTime()));
                chatMessage.setMessageSqlId(msgId);
                // broad_type 0 is a peer text, 4 a peer call record and 3 the user's own call
                // record. Any other value still adds a row, carrying only the text, date and id.
                if (type == 0) {
                    //文本消息
                    chatMessage.setType(ChatMessage.Type.OUTPUT);
                    chatMessage.setMessageType(ChatMessage.MessageType.TEXT);
                    chatMessage.setIcon(ToolUtil.getIconByGender(mRecipientUser
                            .getGender()));
                } else if (4 == type) {
                    //对方的通话消息
                    forumPostingCallReply.setEnabled(true);
                    chatMessage.setType(ChatMessage.Type.OUTPUT);
                    chatMessage.setMessageType(ChatMessage.MessageType.VOIP);
                    chatMessage.setIcon(ToolUtil.getIconByGender(mRecipientUser
                            .getGender()));
                } else if (3 == type) {
                    //己方的通话消息
                    forumPostingCallReply.setEnabled(true);
                    chatMessage.setType(ChatMessage.Type.INPUT);
                    chatMessage.setMessageType(ChatMessage.MessageType.VOIP);
                    chatMessage.setIcon(ToolUtil.getUserIcon());
                }
                // The row is appended, then the list scrolls to the last position so the new
                // message is visible.
                list.add(chatMessage);
                adapter.notifyDataSetChanged();
                dmqChatMainList.setSelection(adapter.getCount() - 1);
            } else if (msg.what == UPDATE_VOICEMESSAGE) {
                Bundle bundle = msg.getData();
                String remoteUrl = bundle.getString("broad_message");
                int voiceTime = bundle.getInt("broad_voice_time");
                String msgId = bundle.getString("broad_message_id");
                // ChatMessage.setChatMessageVoice builds the row from the remote URL, the
                // recipient, the duration and the message id.
                list.add(ChatMessage.setChatMessageVoice(remoteUrl, mRecipientUser, voiceTime, msgId));
                adapter.notifyDataSetChanged();
                dmqChatMainList.setSelection(adapter.getCount() - 1);
            }
        }
    };
    /**
     * Main-thread handler: code 0 redraws the title with subTile, code 1 starts an outgoing call.
     * It also hosts the delayed onceTime polling runnable.
     */
    private Handler uiHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 显示在线状态
                    if (userRemarkName != null) {
                        // The title uses two lines, name then status, to match the setMaxLines(2)
                        // set in initView.
                        commonToolbarTitle.setText(userRemarkName + "\n" + subTile);
                    } else {
                        commonToolbarTitle.setText(mRecipientUser.getNickname() + "\n" + subTile);
                    }
                    //调整toolbar标题字体大小
                    commonToolbarTitle.setTextSize(15);
                    break;
                case 1:
                    // The call is placed through ChatMassageHelp with the user's gender name and
                    // user name, and then VoIPCallActivity is opened with the recipient and the
                    // isVoipIn flag.
                    Intent intent = new Intent(ChattingMainActivity.this, VoIPCallActivity.class);
                    intent.putExtra("user", mRecipientUser);
                    intent.putExtra("isVoipIn", true);
                    ChatMassageHelp.getInstance()
                            .call(mRecipientUser.getImId(), DMGroupApp.getClientUser().getGender().name(),
                                    DMGroupApp.getClientUser().getUserName());
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Each run calls aysnUserState, which queries the status and reposts this runnable 15 seconds
     * later. This forms a repeating poll until onDestroy removes it from uiHandle.
     */
    private class OnceTime implements Runnable {
        @Override
        public void run() {
            aysnUserState();
        }
    }

    // 语音录音版本
    private ECChatManager mChatManager;
    /**
     * Minimum length in milliseconds; doProcesOperationRecordOver compares it with the measured
     * seconds times 1000.
     */
    private final static int MIX_TIME = 1000;

    // 录音初始化等待界面
    private ECMessage mPreMessage;
    private String mAmrPathName;

    /**
     * Looper of the ChattingVoiceRecord thread; onDestroy quits it.
     */
    private Looper mChattingLooper;

    /**
     * Posts recording start and stop onto one background thread, so they run in the order they
     * were requested.
     */
    private Handler mVoiceHandler;

    /**
     * Length in seconds of the last recording, as measured from the file by
     * DemoUtils.calculateVoiceTime.
     */
    private int mVoiceRecodeTime = 0;

    // 录音状态机
    private static final int RECORD_IDLE = 0;
    private static final int RECORD_ING = 1;
    public static final int RECORD_DONE = 2;

    private int mRecordState = RECORD_IDLE;
    /**
     * Guards mRecordState, because the state is read and written from touch handlers, SDK
     * callbacks and the recording thread.
     */
    private final Object mLock = new Object();

    /**
     * Created lazily by playTone and released in onDestroy, both under mToneGeneratorLock.
     */
    private ToneGenerator mToneGenerator;
    private final Object mToneGeneratorLock = new Object();
    /**
     * Used both as the beep length and as the delay before readyOperation calls stopTone.
     */
    public static final int TONE_LENGTH_MS = 200;
    /**
     * Scaled by the current music stream level in initToneGenerator; the result is the volume
     * given to ToneGenerator.
     */
    private static final float TONE_RELATIVE_VOLUME = 100.0f;

    /**
     * The file name is the md5 of the current time in milliseconds plus ".amr", so each press gets
     * a new file unless two presses land in the same millisecond. If the storage directory cannot
     * be created, the name is cleared and the state stays idle, so the later release path in
     * handleMotionEventActionUp does nothing.
     */
    private void OnVoiceRcdInitRequest() {
        mAmrPathName = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
        if (FileAccessor.getVoicePathName() == null) {
            ToastUtils.error(this, "无法创建用于存储语音文件的目录，请检查手机存储卡的设置");
            mAmrPathName = null;
        } else {
            // 录音开始前，保持屏幕常亮
            keepScreenOnState(true);
            // A press that arrives while already recording does not start a second recording.
            if (getRecordState() != ChattingMainActivity.RECORD_ING) {
                setRecordState(ChattingMainActivity.RECORD_ING);
                // Beeps and vibrates on the main thread before the recording start is posted to
                // the background thread.
                readyOperation();
                final ECChatManager chatManager = ECDevice.getECChatManager();
                // Recording starts on the ChattingVoiceRecord thread, so the touch handler returns
                // without waiting for the SDK.
                mVoiceHandler.post
                        (new Runnable() {

                            @Override
                            public void run() {
                                try {
                                /* 创建一个消息体 */
                                    ECMessage message = ECMessage.createECMessage(ECMessage.Type.VOICE);
                                    // 设置消息接收者
                                    message.setTo(mRecipientUser.getImId());
                                    // The body points at the file that the SDK records into;
                                    // duration 0 is a placeholder that doProcesOperationRecordOver
                                    // overwrites with the measured length.
                                    ECVoiceMessageBody messageBody = new ECVoiceMessageBody(new File(FileAccessor
                                            .getVoicePathName(), mAmrPathName), 0);
                                    message.setBody(messageBody);
                                    // Saved so that the stop path can send this same message after
                                    // the file is complete.
                                    mPreMessage = message;
                                    // 开启录音，录音结果存到创建messageBody对象所用的文件当中
                                    chatManager.startVoiceRecording(messageBody, new ECChatManager
                                            .OnRecordTimeoutListener() {
                                        @Override
                                        public void onRecordingTimeOut(long duration) {
                                            // When the SDK reports a timeout, the recording is
                                            // processed as a completed, uncancelled send, just
                                            // like a normal release inside the button.
                                            doProcesOperationRecordOver(false, true);
                                        }

                                        @Override
                                        public void onRecordingAmplitude(double amplitude) {
                                            // The mic icon only changes while the overlay is
                                            // showing and the state is still recording; after a
                                            // release, late amplitude reports are ignored.
                                            if (recordingContainer.getVisibility() == View.VISIBLE &&
                                                    getRecordState() == ChattingMainActivity.RECORD_ING) {
                                                displayAmplitude(amplitude);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    LogUtil.e("请检查录音权限是否被禁止");
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Maps an amplitude to one of the fourteen mic icons; -1 hides the overlay instead.
     */
    private void displayAmplitude(double amplitude) {
        // 录音被打断时音量返回-1
        if (amplitude == -1 && recordingContainer != null) {
            recordingContainer.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < ampIcon.length; i++) {
            // Example: an amplitude of 30 falls in the band from 28 up to 35, so i is 4 and
            // record_animate_05 is shown. A value of 100 or more matches no band and leaves the
            // current icon.
            if (amplitude >= ampValue[i] && amplitude < ampValue[i + 1]) {
                micImage.setImageResource(ampIcon[i]);
                // 录音被打断时音量返回-1
                if (amplitude == -1 && recordingContainer != null) {
                    recordingContainer.setVisibility(View.GONE);

                }
                break;
            }
        }
    }

    /**
     * Checks run in order: free space under 10 MB, then the 300 ms debounce, then external storage
     * presence, and only then the touch action. Any failed check returns false without recording.
     */
    private class PressToSpeakListen implements View.OnTouchListener {
        @SuppressLint({"ClickableViewAccessibility", "Wakelock"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //存储空间不足10M时提示
            if (getAvailaleSize() < 10) {
                // The threshold is in megabytes, as returned by getAvailaleSize.
                ToastUtils.error(ChattingMainActivity.this, R.string.media_no_memory);
            } else {
                //防止快速点击录音
                long now = System.currentTimeMillis() - currentTimeMillis;
                // A touch arriving within 300 ms of the stored timestamp is dropped. A dropped
                // touch or a release moves the timestamp. The timestamp starts at 0, so the first
                // touch always passes.
                if (now <= 300) {
                    currentTimeMillis = System.currentTimeMillis();
                } else {
                    if (!FileAccessor.isExistExternalStore()) {
                        ToastUtils.error(ChattingMainActivity.this, R.string.media_ejected);
                    } else {
                        // A press shows the overlay and starts recording. A move only updates the
                        // cancel hint. A release either discards the recording or stops and sends
                        // it.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                recordingContainer.setVisibility(View.VISIBLE);
                                recordingHint.setText(R.string.press_to_send);
                                recordingHint.setBackgroundColor(Color.TRANSPARENT);
                                micImage.setImageResource(R.mipmap.record_animate_01);
                                isRecodering = true;
                                // isRecodering was just set true, so the press is consumed and
                                // returns true. That consumption is what makes the later move and
                                // up events reach this listener.
                                OnVoiceRcdInitRequest();
                                if (isRecodering) {
                                    // Keeps the parent views, such as the list and the refresh
                                    // layout, from taking over the gesture while the finger
                                    // slides.
                                    micImage.getParent().requestDisallowInterceptTouchEvent(true);
                                    return true;
                                }
                                return false;
                            case MotionEvent.ACTION_MOVE:
                                // The bounds are in the button's own coordinates, so any point
                                // left of, above, right of or below the button counts as outside.
                                if (event.getY() < 0 || event.getX() < 0 || event.getY() > v.getHeight()
                                        || event.getX() > v.getWidth()) {
                                    recordingHint.setText(getString(R.string.release_to_cancel));
                                    recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                                } else {
                                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                                }
                                if (isRecodering) {
                                    micImage.getParent().requestDisallowInterceptTouchEvent(true);
                                }

                                return true;
                            case MotionEvent.ACTION_UP:
                                // Recording the release time means a new press within 300 ms of
                                // this release is dropped by the debounce.
                                currentTimeMillis = System.currentTimeMillis();
                                recordingContainer.setVisibility(View.GONE);
                                // Releasing outside the bounds discards the recording: it is
                                // stopped without sending, and its file is deleted.
                                if (event.getY() < 0 || event.getX() < 0 || event.getY() > v.getHeight()
                                        || event.getX() > v.getWidth()) {
                                    //直接取消录音
                                    keepScreenOnState(false);
                                    // The state is set to idle first, so a timeout callback that
                                    // arrives later finds the state is not recording and does not
                                    // send the file.
                                    setRecordState(RECORD_IDLE);

                                    ECChatManager manager = ECDevice.getECChatManager();
                                    // This stop is issued directly on the main thread rather than
                                    // through mVoiceHandler; the file is deleted only once the SDK
                                    // reports that recording has finished.
                                    manager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
                                        @Override
                                        public void onRecordingComplete() {
                                            File pathFile = FileAccessor.getVoicePathName();
                                            if (pathFile != null) {
                                                File amrPathFile = new File(pathFile, mAmrPathName);
                                                if (amrPathFile.exists()) {
                                                    amrPathFile.delete();
                                                }

                                            }
                                        }
                                    });
                                    // Puts the voice toggle button's icon back to its unpressed
                                    // image.
                                    forumPostingSpeakingReplyComment.setBackgroundResource(R.mipmap.icon_voice);
                                } else {
                                    //录音完成发送
                                    handleMotionEventActionUp(false, true);
                                }
                                // Returning false after a release leaves the event for other
                                // handlers.
                                return false;

                            default:
                                return false;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Turns off keep-screen-on in every case, but acts on the recording only when the state is
     * still recording.
     */
    private void handleMotionEventActionUp(final boolean cancle, final boolean isSend) {
        //录音结束，取消屏幕常亮
        keepScreenOnState(false);
        if (getRecordState() == RECORD_ING) {
            doVoiceRecordAction(cancle, isSend);
        }
    }

    /**
     * Needs mChatManager, which initView sets. The stop is posted to the recording thread so that
     * it runs after any pending start. When the SDK finishes, the file is processed, the overlay
     * is hidden and a completion sound plays.
     */
    private void doVoiceRecordAction(final boolean cancleVoice, final boolean isSend) {
        if (mChatManager != null) {
            mVoiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChatManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
                        @Override
                        public void onRecordingComplete() {
                            doProcesOperationRecordOver(cancleVoice, isSend);
                            recordingContainer.setVisibility(View.GONE);
                            EffectHelper.playVoiceSeccess();
                        }
                    });
                }
            });

        }

    }

    /**
     * Decides what to do with the finished file and runs only while the state is recording.
     * Because it sets the state to idle first, a second call, for example a timeout followed by a
     * release, does nothing.
     */
    private void doProcesOperationRecordOver(boolean cancle, boolean isSend) {
        if (getRecordState() == RECORD_ING) {
            File pathFile = FileAccessor.getVoicePathName();
            if (pathFile != null) {
                boolean isVoiceToShort = false;
                File amrPathFile = new File(pathFile, mAmrPathName);
                if (amrPathFile.exists()) {
                    mVoiceRecodeTime = DemoUtils.calculateVoiceTime(amrPathFile);
                    // Example: a 2-second file gives 2000 ms, which is at least 1000, so it is
                    // kept. A file measured as 0 seconds gives 0, which counts as too short.
                    if ((mVoiceRecodeTime * 1000) < MIX_TIME) {
                        isVoiceToShort = true;
                    }
                } else {
                    // A missing file counts as too short, so nothing is sent.
                    isVoiceToShort = true;
                }
                setRecordState(RECORD_IDLE);
                if (isVoiceToShort && !cancle) {
                    recordingContainer.setVisibility(View.GONE);
                    ToastUtils.error(this, "录音时间太短");
                } else {
                    // Sends only when not cancelled, when the message was built and when sending
                    // was requested. Any other case falls to the delete branch below.
                    if (!cancle && mPreMessage != null && isSend) {
                        try {
                            ECVoiceMessageBody body = (ECVoiceMessageBody) mPreMessage.getBody();
                            body.setDuration(mVoiceRecodeTime);
                            mPreMessage.setBody(body);
                            onlineWaittingShow.setVisibility(View.VISIBLE);
                            // A "[语音]" text wrapper is sent alongside the recording. Its success
                            // callback reaches sendMessageSucess with a VOICE type, which adds the
                            // local voice row.
                            textMessage = WrappedTextMessage.generateVoiceMessage("[语音]");
                            ChatMassageHelp.sendChatMessage(mRecipientUser.getImId(), textMessage, new IMCompleteInterface() {
                                @Override
                                public void sendMessageComplete(ECMessage ecMessage) {
                                    sendMessageSucess(ecMessage);
                                }

                                @Override
                                public void sendMessageFail() {
                                    onlineWaittingShow.setVisibility(View.GONE);
                                    ToastUtils.info(ChattingMainActivity.this, "发送失败，请重试！");
                                }
                            });
                            // The recording itself is sent through sendMCMessage, and the returned
                            // row id is stored on the message.
                            long rowId = ChatMassageHelp.sendMCMessage(mPreMessage, mVoiceRecodeTime);
                            mPreMessage.setId(rowId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Cancelled, or not meant to be sent: the file is removed and the measured
                        // length reset.
                        amrPathFile.delete();
                        mVoiceRecodeTime = 0;
                    }

                }
            }
        }
    }

    /**
     * Builds the user's own voice row from the local file path, the measured length and
     * mPreMessage's id. It is called from sendMessageSucess after the voice wrapper is sent, so
     * mPreMessage and mAmrPathName still refer to the last recording.
     */
    private void notifyIMessageListView() {
        File pathFile = FileAccessor.getVoicePathName();
        if (pathFile != null) {
            File amrPathFile = new File(pathFile, mAmrPathName);
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(ChatMessage.Type.INPUT);
            chatMessage.setMessageType(ChatMessage.MessageType.VOICE);
            chatMessage.setDate(String.valueOf(new java.util.Date().getTime()));
            chatMessage.setIcon(ToolUtil.getUserIcon());
            chatMessage.setFilePath(amrPathFile.getAbsolutePath());
            chatMessage.setVoiceTime(String.valueOf(mVoiceRecodeTime));
            chatMessage.setMessageSqlId(mPreMessage.getMsgId());
            list.add(chatMessage);
            adapter.notifyDataSetChanged();
            dmqChatMainList.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Example: a music stream level of 5 out of a maximum of 15 gives 100 × 5 / 15, which
     * truncates to 33. If creation throws, the field stays null and playTone logs and returns
     * without sound.
     */
    private void initToneGenerator() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mToneGenerator == null) {
            try {
                int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = (int) (TONE_RELATIVE_VOLUME * ((float) streamVolume / streamMaxVolume));
                mToneGenerator = new ToneGenerator(AudioManager
                        .STREAM_MUSIC, volume);
            } catch (RuntimeException e) {
                LogUtil.d("Exception caught while creating local tone generator: " + e);
                mToneGenerator = null;
            }
        }
    }

    /**
     * Plays a beep, stops it after TONE_LENGTH_MS through a handler on the calling (main) thread,
     * and vibrates for 50 ms as the cue that recording has started.
     */
    private void readyOperation() {
        playTone(ToneGenerator.TONE_PROP_BEEP, TONE_LENGTH_MS);
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopTone();
            }
        }, TONE_LENGTH_MS);
        vibrate(50);
    }

    /**
     * Does nothing if the vibrator service is unavailable.
     */
    private synchronized void vibrate(long milliseconds) {
        Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (mVibrator != null) {
            mVibrator.vibrate(milliseconds);
        }
    }

    private void stopTone() {
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
        }
    }

    /**
     * The generator is created and used under the same lock that onDestroy takes to release it.
     */
    private void playTone(int tone, int durationMs) {
        synchronized (mToneGeneratorLock) {
            initToneGenerator();
            if (mToneGenerator == null) {
                LogUtil.d("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            mToneGenerator.startTone(tone, durationMs);
        }
    }

    /**
     * Locked read and write of the recording state, shared by the touch handlers, SDK callbacks
     * and the recording thread.
     */
    private int getRecordState() {
        synchronized (mLock) {
            return mRecordState;
        }
    }

    private void setRecordState(int state) {
        synchronized (mLock) {
            mRecordState = state;
        }
    }

    /**
     * Uses the list view's keep-screen-on flag: it is set true when recording starts and cleared
     * on release or cancel.
     */
    private void keepScreenOnState(boolean isKeep) {
        if (dmqChatMainList != null) {
            dmqChatMainList.setKeepScreenOn(isKeep);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dmq_chatmain;
    }

    /**
     * Steps run in order: runtime permissions on API 23 and above, chat manager, wake lock,
     * recording thread, toolbar, recipient and title, draft text, adapter, and finally the
     * relation query. The intent must carry a User under "user", because every later step reads
     * it.
     */
    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Asks for storage and audio permissions on Android 6 and above; the request is sent
        // without waiting for the answer before the rest of setup runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .send();
        }
        mChatManager = ECDevice.getECChatManager();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //获取设备休眠锁
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        onceTime = new OnceTime();
        // Background priority keeps recording start and stop off the main thread.
        HandlerThread thread = new HandlerThread("ChattingVoiceRecord", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mChattingLooper = thread.getLooper();
        mVoiceHandler = new Handler(mChattingLooper);

        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        //启动loading动画
        dialogLoading.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        mRecipientUser = (User) intent.getSerializableExtra("user");
        UtilLog.d("this mRecipientUser imid is:" + mRecipientUser.getImId());
        // An empty remark name is replaced by the nickname, so the adapter and title always get a
        // name.
        userRemarkName = intent.getStringExtra("userRemarkName");
        if (!TextUtils.isEmpty(userRemarkName)) {
            commonToolbarTitle.setText(userRemarkName + "\n" + "对方不在线");
        } else {
            commonToolbarTitle.setText(mRecipientUser.getNickname() + "\n" + "对方不在线");
            userRemarkName = mRecipientUser.getNickname();
        }
        list = new ArrayList<>();

        // Restores the draft saved by saveInstanceEdittext under a key made from the recipient's
        // id.
        getInstanceEdittext();
        pressSpeakForVoice.setOnTouchListener(new PressToSpeakListen());
        mediaPlayer = new MediaPlayer();
        adapter = new ChatMsgViewAdapter(ChattingMainActivity.this, list, mediaPlayer, userRemarkName, mRecipientUser.getImId());
        dmqChatMainList.setAdapter(adapter);
        // One page; after the first non-empty load getListItem raises it to 40.
        viewCount = 20;
        swiperefreshlayout.setEnabled(true);
        // Only pull-to-refresh is active; push-to-load-more has no listener.
        swiperefreshlayout.setOnPushLoadMoreListener(null);

        commonToolbarIcon2.setImageResource(R.mipmap.icon_im_set);
        commonToolbarIcon2.setContentDescription(getString(R.string.person_details));
        setTitle(userRemarkName);

        //调整toolbar标题字体大小
        commonToolbarTitle.setTextSize(15);
        commonToolbarTitle.setMaxLines(2);

        // Kept disabled until the relation check completes, because the click handler uses
        // isFriend to pick the target screen.
        commonToolbarIcon2.setEnabled(false);

        moreSelectLayout.setVisibility(View.GONE);
        pressSpeakForVoice.setVisibility(View.GONE);
        onlineWaittingShow.setVisibility(View.GONE);

        // The IME done action returns true, so the keyboard's done key does nothing further; other
        // actions keep the default behaviour.
        postingInputCommentReplyEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

        //检查是否拉黑，是否屏蔽，是否删除对方
        getUserOptionSetting();

    }

    /**
     * Queries the server relation list for the recipient. Non-empty items build a
     * FriendRelationShip that is cached in DMGroupApp under the recipient's id and set the three
     * flags; an empty result sets all flags false. Either way mHandle then gets the completion
     * code. On error the history is loaded directly, so the settings icon stays disabled and
     * polling does not start.
     */
    private void getUserOptionSetting() {
        String token = ToolUtil.getToken();

        HttpMethods.getInstance().queryrelationlist(new Subscriber<QueryResponse<UserRelation>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getListItem(mRecipientUser.getImId());
                ToastUtils.error(ChattingMainActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<UserRelation> userOptionQueryResponse) {

                if (userOptionQueryResponse.getItems() != null && userOptionQueryResponse.getItems().size() > 0) {

                    friendRelationShip = IMInitialized.generateRelationship(userOptionQueryResponse);
                    DMGroupApp.getRelationShipMap().put(mRecipientUser.getImId(), friendRelationShip);
                    isForbidden = friendRelationShip.isForbidden();
                    isBlackList = friendRelationShip.isBlackList();
                    isFriend = friendRelationShip.isFriend();
                    //使用服务端返回的备注名
                    String remarkName = friendRelationShip.getNickname();
                    // Stored messages are renamed only when the server's name is non-null and
                    // differs from the current one.
                    if (remarkName != null && !remarkName.equals(userRemarkName)) {
                        //更新名字
                        IMessageSqlManager.updateRemarkNameMessage(mRecipientUser.getImId(), remarkName);
                    }
                    // Assigned even when null, in which case showPromptInfo leaves the title
                    // unchanged.
                    userRemarkName = remarkName;
                } else {
                    isForbidden = false;
                    isBlackList = false;
                    isFriend = false;
                }
                //检测成功
                mHandle.sendEmptyMessage(CHECK_BLACKLIST_FORBIDDEN_COMPLETED);
            }
        }, null, mRecipientUser.getImId(), token, null, null, null);

    }

    /**
     * toolbar小字体显示，在线或者不在线时不同种显示。拉黑，屏蔽等操作提示
     */
    private void showPromptInfo() {
        // Only one banner shows, in priority order: blacklist, then not a friend, then forbidden.
        // Example: a blacklisted non-friend sees only the blacklist text.
        chatmainNofriendTextview.setVisibility(View.GONE);
        if (userRemarkName != null) {
            // Resets the title to the offline text; a later online status report replaces it
            // through uiHandle.
            commonToolbarTitle.setText(userRemarkName + "\n" + "对方不在线");
        }
        if (isBlackList) {
            chatmainNofriendTextview.setVisibility(View.VISIBLE);
            chatmainNofriendTextview.setText("您已将此人拉黑，将永远不再被对方打扰；可通过“移除”黑名单恢复");
        } else if (!isFriend) {
            chatmainNofriendTextview.setVisibility(View.VISIBLE);
            chatmainNofriendTextview.setText("不要随意轻信陌生人的话，更不要向陌生人泄露个人及亲朋好友信息，谨防诈骗。");
        } else if (isForbidden) {
            chatmainNofriendTextview.setVisibility(View.VISIBLE);
            chatmainNofriendTextview.setText("您已屏蔽对方消息，对方发来的消息你会接收不到，请到“我的屏蔽记录”解除屏蔽");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Example with allCount 45: after the first load viewCount is 40, and 40 − 20 = 20 < 45
        // loads again (60). Then 60 − 20 = 40 < 45 loads once more (80). Then 80 − 20 = 60 is not
        // below 45, so "no more" is shown.
        if ((viewCount - addCount) < allCount) {
            isRefresh = true;
            getListItem(mRecipientUser.getImId());
        } else {
            ToolUtil.toastShow(this, "没有更多了");
            onRefreshComplete();
        }
    }

    /**
     * Releases the wake lock if held and stops any voice playback that is running in the list when
     * the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld())
            wakeLock.release();
        //当界面onPause时，停止播放语音
        if (VoicePlayClickListener.isPlaying &&
                VoicePlayClickListener.currentPlayListener != null) {
            // 停止语音播放
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
    }

    /**
     * Free space in whole megabytes; the product is computed as long, and integer division
     * truncates. Example: 2,560 free blocks of 4,096 bytes is 10,485,760 bytes, which is exactly
     * 10 MB and passes the under-10 check.
     */
    private long getAvailaleSize() {
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize / 1024 / 1024;
    }

    /**
     * Rebuilds the whole list from the database on every call rather than prepending a page. It
     * reads each row into a ChatMessage, sorts by date, hides the loader and scrolls to the end.
     */
    private void getListItem(String sessionId) {
        list.clear();
        long threadId = ConversationSqlManager.querySessionIdForBySessionId(sessionId);
        Cursor cursor = IMessageSqlManager.queryIMessageCursor(threadId, addCount, viewCount);
        // A conversation with no stored messages keeps allCount at 0, so its count is queried
        // again on each load.
        if (allCount == 0) {
            allCount = IMessageSqlManager.queryIMessageCursorCount(threadId);
        }
        String userImId = ToolUtil.getUserImId();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ChatMessage chatMessage = new ChatMessage();
                    String message = cursor.getString(cursor.getColumnIndex("text"));
                    int messageType = cursor.getInt(cursor.getColumnIndex("msgType"));
                    String senderImId = cursor.getString(cursor.getColumnIndex("sender"));
                    String cDate = cursor.getString(cursor.getColumnIndex("serverTime"));
                    String filePath = cursor.getString(cursor.getColumnIndex("localPath"));
                    String fileUrl = cursor.getString(cursor.getColumnIndex("url"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    //	 1:已经读取 0:未读
                    int VOICE_ISREAD = 1;
                    //读取失败时保持默认值
                    try {
                        VOICE_ISREAD = cursor.getInt(cursor.getColumnIndex("VOICE_ISREAD"));
                    } catch (IllegalStateException e) {
                    }
                    String messageSqlId = cursor.getString(cursor.getColumnIndex("msgid"));
                    chatMessage.setMessageSqlId(messageSqlId);
                    //如果消息是语音消息
                    if (messageType == ECMessage.Type.VOICE.ordinal()) {
                        chatMessage.setFilePath(filePath);
                        chatMessage.setFileUrl(fileUrl);
                        chatMessage.setVoiceIsRead(VOICE_ISREAD == 0 ? false : true);
                        chatMessage.setVoiceTime(String.valueOf(duration));
                        chatMessage
                                .setMessageType(ChatMessage.MessageType.VOICE);
                        //如果消息是文本消息
                    } else if (messageType == ECMessage.Type.TXT.ordinal()) {
                        chatMessage
                                .setMessageType(ChatMessage.MessageType.TEXT);
                    }
                    int IconByGender = 0;
                    // In this code INPUT means the user's own message, shown with the user's icon,
                    // and OUTPUT means the peer's message, shown with an icon chosen by the
                    // recipient's gender.
                    if (userImId.equals(senderImId)) {
                        chatMessage.setType(ChatMessage.Type.INPUT);
                        IconByGender = ToolUtil.getUserIcon();
                    } else {
                        chatMessage.setType(ChatMessage.Type.OUTPUT);
                        IconByGender = ToolUtil.getIconByGender(mRecipientUser
                                .getGender());
                    }
                    chatMessage.setIcon(IconByGender);
                    chatMessage.setDate(cDate);
                    if (message != null) {
                        chatMessage.setMsg(message);
                    }

                    list.add(chatMessage);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        // Ends the pull-to-refresh animation started by onRefresh; initial loads leave the flag
        // false.
        if (isRefresh) {
            isRefresh = false;
            onRefreshComplete();
        }

        //按照时间排序
        Collections.sort(list, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage lhs, ChatMessage rhs) {
                if (lhs.getDate() != null && rhs.getDate() != null) {
                    if (Long.parseLong(lhs.getDate()) > Long.parseLong(rhs.getDate())) {
                        return 1;
                    } else if (Long.parseLong(lhs.getDate()) < Long.parseLong(rhs.getDate())) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
                return 0;
            }
        });

        //停止动画
        dialogLoading.setVisibility(View.GONE);
        // viewCount grows only when rows were found, so an empty conversation keeps asking for the
        // first page.
        if (list != null && list.size() > 0) {
            viewCount += addCount;
            adapter.notifyDataSetChanged();
            dmqChatMainList.setSelection(adapter.getCount() - 1);
        }

    }


    /**
     * Registers the broadcast callback again on every resume. Only messages whose sender id
     * matches the recipient and whose text is non-null are forwarded, through mHandle, to the main
     * thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DMGroupApp.getMessageBroadcast().setReceiveMessage(new MessageCallBack() {

            @Override
            public void ReceiveMessage(String message, int Type, String ImId, String
                    msgId) {
                if (mRecipientUser.getImId().equals(ImId) && message != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("broad_message", message);
                    bundle.putInt("broad_type", Type);
                    bundle.putString("broad_message_id", msgId);
                    Message msg = new Message();
                    msg.what = UPDATE_MESSAGE;
                    msg.setData(bundle);
                    mHandle.sendMessage(msg);
                }
            }

            @Override
            public void ReceiveVoiceMessage(String message, int Type, String ImId, int voiceTime, String msgId) {
                if (mRecipientUser.getImId().equals(ImId) && message != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("broad_message", message);
                    bundle.putInt("broad_type", Type);
                    bundle.putInt("broad_voice_time", voiceTime);
                    bundle.putString("broad_message_id", msgId);
                    Message msg = new Message();
                    msg.what = UPDATE_VOICEMESSAGE;
                    msg.setData(bundle);
                    mHandle.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the status poll first, then stops the media player (an IllegalStateException from stop
     * is caught so release still runs), releases the tone generator under its lock, and quits the
     * recording thread's looper.
     */
    @Override
    protected void onDestroy() {
        uiHandle.removeCallbacks(onceTime);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.getStackTrace();
            }
            mediaPlayer.release();
        }
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
        if (mChattingLooper != null) {
            mChattingLooper.quit();
        }
        super.onDestroy();
    }


    /**
     * Before closing, the unread count for this conversation is recounted from storage and written
     * back, so the conversation list shows the updated value. This runs on every close path,
     * including back and friend deletion.
     */
    @Override
    public void finish() {
        int noReadMessage = ConversationSqlManager.queryIMConversationCursorUnReadByImid(mRecipientUser.getImId());
        ConversationSqlManager.updateConversationRecord(mRecipientUser.getImId(), noReadMessage);
        super.finish();
    }

    /**
     * 保存输入框输入的内容
     */
    private void saveInstanceEdittext() {
        String edittext = ToolUtil.trimAllSpace(postingInputCommentReplyEdittext.getText().toString());
        if (TextUtils.isEmpty(edittext)) {
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.CHAT_SAVEINSTANCE +
                    mRecipientUser.getImId());
        } else {
            ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.CHAT_SAVEINSTANCE +
                    mRecipientUser.getImId(), edittext);
        }
    }

    private void getInstanceEdittext() {
        String content = ConversationSqlManager.querySharepreference(ConversationSqlManager.CHAT_SAVEINSTANCE +
                mRecipientUser.getImId());
        postingInputCommentReplyEdittext.setText(content);
    }

    /**
     * The toolbar back icon also goes through here, so the draft is saved on either path.
     */
    @Override
    public void onBackPressed() {
        saveInstanceEdittext();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the call screen: when it returns RESULT_FIRST_USER, its "backtime" text is
        // added as the user's own text row.
        final int CHAT_VOIP_BACK = 105;
        if (requestCode == INTENT_SETTINGS_REQUEST_CODE) {
            if (resultCode == FRIEND_DELETED) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == NORMAL_BACK || resultCode == LIST_CONTENT_CHANGED) {
                if (resultCode == LIST_CONTENT_CHANGED) {
                    //消息全清空
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // data must be non-null for these two result codes. An empty remark name leaves
                // the title as it was.
                userRemarkName = data.getStringExtra(REMARK_NAME_OPTION);
                if (!TextUtils.isEmpty(userRemarkName)) {
                    setTitle(userRemarkName);
                    //显示在线状态
                    commonToolbarTitle.setText(userRemarkName + "\n" + (subTile == null ? "对方不在线" : subTile));
                }
                // A missing extra keeps the current flag; isFriend is not taken from the result,
                // so the banner can only move between the blacklist and forbidden texts.
                isBlackList = data.getBooleanExtra(BLACK_LIST_OPTION, isBlackList);
                isForbidden = data.getBooleanExtra(FORBIDDEN_OPTION, isForbidden);
                showPromptInfo();
            }
        } else if (requestCode == CHAT_VOIP_BACK && resultCode == Activity.RESULT_FIRST_USER) {
            String backTime = data.getStringExtra("backtime");
            WrappedTextMessage textMessage = WrappedTextMessage.generateTextMessage(backTime);
            list.add(new ChatMessage(ChatMessage.Type.INPUT, JSON.toJSONString(textMessage), ToolUtil.getUserIcon(), ChatMessage.MessageType.TEXT));
            adapter.notifyDataSetChanged();
            dmqChatMainList.setSelection(adapter.getCount() - 1);
        }
    }


    /**
     * Hides the waiting indicator. A null message changes nothing else. Otherwise the conversation
     * record is written with textMessage as its last content and the TXT type, a text or voice row
     * is added according to textMessage's type, and textMessage is reset.
     */
    public void sendMessageSucess(ECMessage ecMessage) {
        onlineWaittingShow.setVisibility(View.GONE);
        if (ecMessage != null) {
            //更新会话
            IMConversation conversation = new IMConversation();
            conversation.setSessionId(mRecipientUser.getImId());
            conversation.setGender(mRecipientUser.getGender());
            conversation.setNickName(mRecipientUser.getNickname());
            conversation.setLastContent(JSON.toJSONString(textMessage));
            conversation.setLogin(mRecipientUser.getLogin());
            conversation.setGroupId(mRecipientUser.getGroupid());
            conversation.setMsgType(ECMessage.Type.TXT);
            ConversationSqlManager.insertOrUpdateConversationRecord(conversation);

            if (textMessage != null) {
                if (textMessage.getType() == WrappedTextMessage.WrappedMessageType.TEXT) {

                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(ChatMessage.Type.INPUT);
                    chatMessage.setMsg(JSON.toJSONString(textMessage));
                    chatMessage.setMessageType(ChatMessage.MessageType.TEXT);
                    chatMessage.setDate(String.valueOf(new java.util.Date().getTime()));
                    chatMessage.setIcon(ToolUtil.getUserIcon());
                    chatMessage.setMessageSqlId(ecMessage.getMsgId());
                    list.add(chatMessage);
                    adapter.notifyDataSetChanged();
                    dmqChatMainList.setSelection(adapter.getCount() - 1);
                    // The input box is cleared only after a text send succeeds, so a failed send
                    // keeps the typed text for a retry.
                    postingInputCommentReplyEdittext.setText("");
                } else if (textMessage.getType() == WrappedTextMessage.WrappedMessageType.VOICE) {
                    notifyIMessageListView();
                }
                ToastUtils.ok(this, "发送成功");
                MobclickAgent.onEvent(this, "Begin_Send_Chat_Success");
            }
            // Reset after each success so a later callback does not add the same message twice.
            textMessage = new WrappedTextMessage();
        }
    }

    /**
     * Dispatches the toolbar, more, send, voice-toggle and call buttons bound by ButterKnife.
     */
    @OnClick({R.id.common_toolbar_icon,
            R.id.common_toolbar_icon2,
            R.id.more_select_button,
            R.id.posting_sendcomment_reply_button,
            R.id.forum_posting_speaking_reply_comment,
            R.id.forum_posting_call_reply})
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.common_toolbar_icon2) {
            // Friends open the settings screen for a result handled in onActivityResult; others
            // open the details screen with no result.
            if (isFriend) {
                intent = new Intent(this, ChattingSettingActivity.class);
                intent.putExtra("userImId", mRecipientUser.getImId());
                startActivityForResult(intent, INTENT_SETTINGS_REQUEST_CODE);
            } else {
                intent = new Intent(this, FriendDetailsActivity.class);
                intent.putExtra("user", mRecipientUser);
                startActivity(intent);
            }
        } else if (id == R.id.more_select_button) {
            // Toggles the extra options panel and updates the button's image and accessibility
            // text to match.
            if (moreSelectLayout.isShown()) {
                moreSelectButton.setBackgroundResource(R.mipmap.icon_more_voice);
                moreSelectButton.setContentDescription("更多选择按钮已关闭");
                moreSelectLayout.setVisibility(View.GONE);
            } else {
                moreSelectButton.setBackgroundResource(R.mipmap.icon_more_press);
                moreSelectButton.setContentDescription("更多选择按钮已开启");
                moreSelectLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.posting_sendcomment_reply_button) {
            MobclickAgent.onEvent(this, "Begin_Send_Chat");
            // Blank input is rejected. Otherwise the waiting indicator shows until
            // sendMessageSucess or the failure callback hides it.
            if (ToolUtil.isEdittextEmpty(postingInputCommentReplyEdittext.getText().toString())) {
                ToastUtils.error(this, "内容不能为空");
            } else {
                onlineWaittingShow.setVisibility(View.VISIBLE);
                textMessage = WrappedTextMessage.generateTextMessage(postingInputCommentReplyEdittext.getText().toString());
                ChatMassageHelp.sendChatMessage(mRecipientUser.getImId(), textMessage, new IMCompleteInterface() {
                    @Override
                    public void sendMessageComplete(ECMessage ecMessage) {
                        sendMessageSucess(ecMessage);
                    }

                    @Override
                    public void sendMessageFail() {
                        onlineWaittingShow.setVisibility(View.GONE);
                        ToastUtils.info(ChattingMainActivity.this, "发送失败，请重试！");
                    }
                });
            }
        } else if (id == R.id.forum_posting_speaking_reply_comment) {
            //切换语音按钮
            MobclickAgent.onEvent(this, "Begin_Voice_Chat");
            // Switches between text input (edit box and send button) and the press-to-speak
            // button; exactly one of the two sets is visible.
            if (pressSpeakForVoice.isShown()) {
                forumPostingSpeakingReplyComment.setContentDescription("已切换到发送文字状态");
                forumPostingSpeakingReplyComment.setBackgroundResource(R.mipmap.icon_voice);
                pressSpeakForVoice.setVisibility(View.GONE);
                postingSendcommentReplyButton.setVisibility(View.VISIBLE);
                postingInputCommentReplyEdittext.setVisibility(View.VISIBLE);
            } else {
                forumPostingSpeakingReplyComment.setContentDescription("已切换到发送语音状态");
                forumPostingSpeakingReplyComment.setBackgroundResource(R.mipmap.icon_voice_press);
                pressSpeakForVoice.setVisibility(View.VISIBLE);
                postingSendcommentReplyButton.setVisibility(View.GONE);
                postingInputCommentReplyEdittext.setVisibility(View.GONE);
            }
        } else if (id == R.id.forum_posting_call_reply) {
            //电话聊天功能
            MobclickAgent.onEvent(this, "Begin_VOIP_Chat");
            // An active call blocks a new one, and non-friends are refused. Otherwise the button
            // is disabled until the status reply re-enables it, which prevents double taps.
            if (VoIPCallActivity.getCurrentMessage() != null && VoIPCallActivity.getCurrentMessage().isDuringCall()) {
                ToastUtils.info(ChattingMainActivity.this, "请先挂断电话后再进行该操作");
            } else {
                if (!isFriend) {
                    ToastUtils.info(ChattingMainActivity.this, "只有好友才可以使用电话聊天哦，快去加TA为好友吧");
                } else {
                    forumPostingCallReply.setEnabled(false);
                    aysnUserStateForVoipCall();
                }

            }
        }
    }

    /**
     * Asks the SDK for the recipient's status. Only error code 200 with an online first state
     * updates subTile and signals uiHandle; an offline reply leaves the previous subtitle. Every
     * call reposts onceTime after 15 seconds, whatever the reply.
     */
    private void aysnUserState() {
        if (mRecipientUser != null && mRecipientUser.getImId() != null) {
            ECDevice.getUsersState(new String[]{mRecipientUser.getImId()}, new ECDevice
                            .OnGetUsersStateListener() {
                        @Override
                        public void onGetUsersState(ECError error, ECUserState... ecStates) {

                            if (error.errorCode == 200) {
                                if (ecStates != null && ecStates.length > 0) {
                                    ECUserState ecUserState = ecStates[0];
                                    if (ecUserState.isOnline()) {
                                        subTile = DemoUtils.getDeviceWithType(ecUserState
                                                .getDeviceType())
                                                + "-" + DemoUtils.getNetWorkWithType(ecUserState
                                                .getNetworkType());
                                        uiHandle.sendEmptyMessage(0);
                                    }
                                }
                            }
                        }
                    }
            );
            if (onceTime != null) {
                uiHandle.postDelayed(onceTime, 15000);
            }
        }
    }


    /**
     * Logs and does nothing if the recipient or its id is null. Otherwise it asks the SDK for the
     * status and re-enables the call button in both outcomes. The call starts through uiHandle
     * code 1 only when the reply is code 200 and the first state is online.
     */
    private void aysnUserStateForVoipCall() {

        if (mRecipientUser == null) {
            UtilLog.d("this aysnUserStateForVoipCall and this mRecipientUser is null");
        } else if (mRecipientUser.getImId() == null) {
            UtilLog.d("this aysnUserState and this mRecipientUser.getImId() is null");
        } else {

            ECDevice.getUsersState(new String[]
                            {
                                    mRecipientUser.getImId()
                            },
                    new ECDevice.OnGetUsersStateListener() {

                        @Override
                        public void onGetUsersState(ECError error, ECUserState... ecStates) {
                            if (error.errorCode == 200 && ecStates != null && ecStates.length > 0
                                    && ecStates[0].isOnline()) {
                                forumPostingCallReply.setEnabled(true);
                                uiHandle.sendEmptyMessage(1);
                            } else {
                                forumPostingCallReply.setEnabled(true);
                                ToastUtils.info(ChattingMainActivity.this, "对方不在线,电话聊天不可用");

                            }
                        }
                    });
        }
    }

}
