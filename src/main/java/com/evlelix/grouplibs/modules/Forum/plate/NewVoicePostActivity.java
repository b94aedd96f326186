/*
 * Activity screen for writing and publishing a voice post: a title of up to 30 characters, one
 * recording taken from VoiceRecordActivity, two visibility switches, and a multipart upload
 * through HttpMethods. The fields file, length, dataTime and isVoiceResult hold the current
 * recording and decide whether the play button previews it or opens the recorder. One MediaPlayer,
 * created on demand and released by resetMediaPlay or on completion, plays the preview. A draft
 * title and recording are stored in preferences under keys ending in "Voicepost", restored in
 * initView and cleared when the post is published or the draft is discarded.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 语音帖
 */

public class NewVoicePostActivity extends SimpleActivity {
    @BindView(R.id.publishnewpost_theme_edittext)
    EditText publishnewpostThemeEdittext;
    @BindView(R.id.publishnewpost_theme_edittext_count)
    TextView publishnewpostThemeEdittextCount;
    @BindView(R.id.newpost_expiry_days_textview)
    TextView newVoicepostExpiryDaysTextview;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;
    @BindView(R.id.newvoice_post_expiry_days)
    RelativeLayout newVoicepostExpiryDays;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.publishnewpost_theme_edittext_deleteallbutton)
    ImageView publishnewpostThemeEdittextDeleteallbutton;
    @BindView(R.id.publishnewpost_theme_edittext_layout)
    LinearLayout publishnewpostThemeEdittextLayout;
    @BindView(R.id.pyblishnewpost_ishowdmqplayer)
    ImageButton pyblishnewpostIshowdmqplayer;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.voice_newpost_icon_play)
    ImageView voiceNewpostIconPlay;
    @BindView(R.id.voice_newpost_begin)
    TextView voiceNewpostBegin;
    @BindView(R.id.voice_newpost_angin)
    TextView voiceNewpostAngin;
    @BindView(R.id.voice_newpost_record_textview)
    TextView voiceNewpostRecordTextview;
    @BindView(R.id.pyblishnewpost_rewarded)
    ImageButton pyblishnewpostRewarded;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;

    /**
     * Null until the first preview click; it is set back to null after release, so a non-null
     * value means a player that can still be paused or resumed.
     */
    private MediaPlayer mediaplayer;
    /**
     * Request code that ties the recorder launch to the result handled in onActivityResult.
     */
    private final int VOICE_RECORD_NEWPOST = 332;
    /**
     * Keys of the extras read in onActivityResult: the recorded File, its size text and its
     * duration text.
     */
    static final String VOICE_FILE = "voiceFile";
    static final String VOICE_LENTH = "voiceLenth";
    static final String VOICE_RECORD_TIME = "voiceRecordTiem";
    /**
     * Set to true when a play click starts or resumes the preview and false when the click pauses
     * it, so the name reads the opposite of its meaning.
     */
    private boolean isPause;
    /**
     * Duration text in "minutes:seconds" form; publishing is refused while it is empty, and
     * re-recording clears it.
     */
    private String dataTime;
    private File file;
    private String length;
    /**
     * While true, a click on the play icon previews the file instead of opening the recorder.
     */
    private boolean isVoiceResult;// 是否录过音.
    private boolean ishowdmqplayer;//只有点明圈用户可见
    private boolean isRewarded;//是否需要打赏后可见

    @Override
    protected int getContentView() {
        return R.layout.activity_publishnewvoicepost;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText("创建语音帖");
        setTitle("创建语音帖");
        commonToolbar.setTitle("");
        // Runs before the title watcher is attached, so setting the restored title does not go
        // through the watcher or update the counter.
        getInstanceEdittext();
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        publishnewpostThemeEdittext.addTextChangedListener(titleWatcher);
        // The re-record button stays hidden until setVoiceRecordStatus reports a recording.
        voiceNewpostAngin.setVisibility(View.GONE);
        publishnewpostThemeEdittextCount.setContentDescription("当前字数0个,最多可输入30个字");
        selectStatus();
    }

    /**
     * Redraws both check buttons from the two flags, so call it after every change to
     * ishowdmqplayer or isRewarded.
     */
    private void selectStatus() {
        pyblishnewpostIshowdmqplayer.setBackgroundResource(ishowdmqplayer ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
        pyblishnewpostIshowdmqplayer.setContentDescription(ishowdmqplayer ? "仅点明圈用户可见按钮，已选中" : "仅点明圈用户可见按钮，未选中");

        pyblishnewpostRewarded.setBackgroundResource(isRewarded ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
        pyblishnewpostRewarded.setContentDescription(isRewarded ? "需要打赏才可见按钮，已选中" : "需要打赏才可见按钮，未选中");
    }


    /**
     * Keeps the title at 30 characters at most, updating the "n/30" counter and its spoken
     * description on each edit.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Keeps the text from this edit so afterTextChanged can measure it.
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = s.length();
            publishnewpostThemeEdittextCount.setText(number + "/30");
            publishnewpostThemeEdittextCount.setContentDescription("当前字数" + number + "个,最多可输入30个字");
            selectionStart = publishnewpostThemeEdittext.getSelectionStart();
            selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();
            // For example, typing into a 30-character title with the cursor at the end gives 31,
            // so the character just before the cursor (31st) is deleted.
            if (temp.length() > 30) {
                s.delete(selectionStart - 1, selectionEnd);
                // The listener is removed while setText runs so the rewrite does not call back
                // into this watcher; it is added back at the end.
                publishnewpostThemeEdittext.removeTextChangedListener(titleWatcher);
                publishnewpostThemeEdittext.setText(s);
                publishnewpostThemeEdittext.setSelection(s.length());
                ToastUtils.info(NewVoicePostActivity.this, "字数已达限制");
                publishnewpostThemeEdittext.addTextChangedListener(titleWatcher);
            }

        }
    };

    /**
     * Back navigation: a non-blank title opens a save-draft dialog; a blank one clears any draft,
     * including a stored recording, and leaves.
     */
    private void saveInstanceEdittext() {
        final String title = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString());
        if (!TextUtils.isEmpty(title)) {
            DMAlertDialog alertDialog = new DMAlertDialog(NewVoicePostActivity.this) {
                @Override
                public void onLeftClick() {
                    cancel();
                    // The title is stored on its own; the three recording values are stored only
                    // when a file exists, and getInstanceEdittext restores them together.
                    ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Voicepost", title);
                    if (file != null && file.getAbsolutePath() != null) {
                        ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_VOICE_FILEPATH + "Voicepost", file.getAbsolutePath());
                        ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_VOICE_FILEZIZE + "Voicepost", length);
                        ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_VOICE_FILETIME + "Voicepost", dataTime);
                    }
                    ToastUtils.ok_delayed(NewVoicePostActivity.this, "已保存！");
                    finish();
                }

                @Override
                public void onRightClick() {
                    clearSharepreferenceVoice();
                    cancel();
                    finish();
                }
            };
            alertDialog.showNormalStyle("保存", "不保存", "是否保存为草稿？");
            alertDialog.show();
        } else {
            clearSharepreferenceVoice();
            // Calls the superclass directly because this class's onBackPressed leads back into
            // this method.
            super.onBackPressed();
        }
    }

    /**
     * Removes all four draft keys; used on discard, on leaving with a blank title, and after a
     * successful publish.
     */
    private void clearSharepreferenceVoice() {
        ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Voicepost");
        ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_VOICE_FILEPATH + "Voicepost");
        ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_VOICE_FILEZIZE + "Voicepost");
        ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_VOICE_FILETIME + "Voicepost");
    }

    /**
     * Restores the draft; the size and duration are read only when a file path was saved, and the
     * screen then shows the recording as ready.
     */
    private void getInstanceEdittext() {
        String title = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Voicepost");
        String filepath = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_VOICE_FILEPATH + "Voicepost");
        if (!TextUtils.isEmpty(filepath)) {
            file = new File(filepath);
            length = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_VOICE_FILEZIZE + "Voicepost");
            dataTime = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_VOICE_FILETIME + "Voicepost");
            setVoiceRecordStatus(length, dataTime);

        }
        publishnewpostThemeEdittext.setText(title);
    }

    /**
     * Every back press, including the toolbar icon, goes through the draft dialog instead of
     * closing at once.
     */
    @Override
    public void onBackPressed() {
        saveInstanceEdittext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPause = false;
        resetMediaPlay();

    }

    /**
     * Stops and releases the player and clears the reference so the next preview click builds a
     * new one.
     */
    private void resetMediaPlay() {
        if (mediaplayer != null) {
            try {
                mediaplayer.stop();
                mediaplayer.release();
                mediaplayer = null;
            } catch (IllegalStateException e) {
                e.getStackTrace();
            }

        }
    }


    /**
     * Marks a recording as present and shows its size and duration; dataTime must not be null
     * here.
     */
    private void setVoiceRecordStatus(String length, String dataTime) {
        voiceNewpostAngin.setVisibility(View.VISIBLE);
        voiceNewpostBegin.setText("试听");
        voiceNewpostIconPlay.setImageResource(R.mipmap.icon_off);
        voiceNewpostIconPlay.setContentDescription("试听按钮");
        isVoiceResult = true;
        String text = "大小 " + length + " 时长" + dataTime;
        voiceNewpostRecordTextview.setText(text);
        // The spoken text turns "2:15" into "2分15秒".
        voiceNewpostRecordTextview.setContentDescription("大小 " + length + "，时长" + dataTime.replace(":", "分") + "秒");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recorder or another request code leaves the current recording in place.
        if (requestCode == VOICE_RECORD_NEWPOST && resultCode == RESULT_OK) {
            dataTime = data.getStringExtra(VOICE_RECORD_TIME);
            // Deletes the earlier recording file, if any, before the new one replaces it.
            deleteFileIfAngin();
            file = (File) data.getSerializableExtra(VOICE_FILE);
            length = data.getStringExtra(VOICE_LENTH);
            setVoiceRecordStatus(length, dataTime);
        }

    }

    /**
     * Removes the stored recording from disk and forgets it; a file that no longer exists is just
     * dropped.
     */
    private void deleteFileIfAngin() {
        if (file != null && file.exists()) {
            file.delete();

        }
        file = null;
    }

    @OnClick({R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext_deleteallbutton, R.id.voice_newpost_icon_play,
            R.id.voice_newpost_angin, R.id.pyblishnewpost_ishowdmqplayer, R.id.pyblishnewpost_rewarded,
            R.id.operation_confirm_publishpost})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.publishnewpost_theme_edittext_deleteallbutton) {
            publishnewpostThemeEdittext.setText("");
        } else if (id == R.id.voice_newpost_icon_play) {
            // Without a recording this click opens the recorder; with one it toggles the preview.
            if (isVoiceResult && file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
                // After the flip, true means start or resume: the first time a new player is built
                // and loaded, and later the kept player resumes.
                isPause = !isPause;
                voiceNewpostIconPlay.setImageResource(isPause ? R.mipmap.icon_play : R.mipmap.icon_off);
                if (!isPause) {
                    if (mediaplayer != null) {
                        mediaplayer.pause();
                    }
                } else if (mediaplayer == null) {
                    mediaplayer = new MediaPlayer();
                    playPathVoice(file.getAbsolutePath());
                } else {
                    mediaplayer.start();
                }

            } else {
                Intent intent = new Intent(NewVoicePostActivity.this, VoiceRecordActivity.class);
                startActivityForResult(intent, VOICE_RECORD_NEWPOST);
            }
        } else if (id == R.id.voice_newpost_angin) { //重录
            // Re-record resets the screen to its empty state and drops the player; the old file
            // stays until a new result deletes it in onActivityResult.
            isPause = false;
            isVoiceResult = false;
            dataTime = null;
            voiceNewpostAngin.setVisibility(View.GONE);
            voiceNewpostBegin.setText("开始录音");
            voiceNewpostIconPlay.setImageResource(R.mipmap.icon_play);
            voiceNewpostIconPlay.setContentDescription("开始录音按钮");
            voiceNewpostRecordTextview.setText("最长可录5分钟");
            voiceNewpostRecordTextview.setContentDescription("最长可录5分钟！");
            resetMediaPlay();
            Intent intent = new Intent(NewVoicePostActivity.this, VoiceRecordActivity.class);
            startActivityForResult(intent, VOICE_RECORD_NEWPOST);
        } else if (id == R.id.pyblishnewpost_ishowdmqplayer) { //只有点明圈用户可见
            ishowdmqplayer = !ishowdmqplayer;
            selectStatus();
            ToastUtils.ok(this, ishowdmqplayer ? "已选中" : "取消选中");
        } else if (id == R.id.pyblishnewpost_rewarded) { //需要打赏后可见
            isRewarded = !isRewarded;
            selectStatus();
            ToastUtils.ok(this, isRewarded ? "已选中" : "取消选中");
        } else if (id == R.id.operation_confirm_publishpost) {
            // Ignores a second publish click within 1000 ms, for example a double tap.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // Stops any preview before checks and upload.
            resetMediaPlay();

            // No duration means no recording yet, so nothing is sent.
            if (TextUtils.isEmpty(dataTime)) {
                ToastUtils.info(this, "您还没有开始录音，请先录音!");
            } else {
                // The title sent has all spaces and line breaks removed, while the 6 to 30 check
                // below uses the field's raw length.
                String title = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString()).replaceAll("\n", "");
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.error(this, "请输入正确的格式，不可为空");
                    publishnewpostThemeEdittext.requestFocus();
                } else if (publishnewpostThemeEdittext.length() < 6 || publishnewpostThemeEdittext.length() > 30) {
                    ToastUtils.error(this, " 发表帖子失败！帖子标题应该是6-30个字符");
                    publishnewpostThemeEdittext.requestFocus();
                } else {
                    // The plate id comes from the launching Intent; 0 is used when the extra is
                    // absent.
                    int fid = getIntent().getIntExtra("smallPlateId", 0);

                    Topic topic = new Topic(title, ishowdmqplayer, null);
                    topic.setPlay(isRewarded);
                    // Sets the storage period to 90 days from now: 90 × 24 × 60 × 60 × 1000 ms.
                    Date date = new Date(System.currentTimeMillis() + 90L * 24 * 60 * 60 * 1000);
                    topic.setStockpilePeriod(date);
                    // Duration in milliseconds, for example "2:15" gives 135000.
                    long time = convertStringTimeToLong(dataTime);
                    topic.setSpeech(time);
                    Map<String, RequestBody> requestBodyMap = new HashMap<>();
                    requestBodyMap.put("token", ToolUtil.toRequestBody(ToolUtil.getToken()));
                    requestBodyMap.put("fid", ToolUtil.toRequestBody(String.valueOf(fid)));
                    requestBodyMap.put("topic", ToolUtil.toRequestBody(JSON.toJSONString(topic)));
                    requestBodyMap.put("type", ToolUtil.toRequestBody(TopicType.VOICE.name()));
                    // The quotes inside the key shape the part's Content-Disposition header so the
                    // upload carries the file name; file is non-null here because dataTime is set
                    // only together with a file.
                    requestBodyMap.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

                    // The loading view and disabled button block another upload until the request
                    // completes or fails.
                    dialogLoading.setVisibility(View.VISIBLE);
                    operationConfirmPublishpost.setEnabled(false);
                    newVoicePost(requestBodyMap);
                }
            }
        }
    }

    /**
     * Sends the form through publishNewPost; onCompleted and onError restore the button and hide
     * the loading view, and onNext decides success by the response code.
     */
    private void newVoicePost(Map<String, RequestBody> requestBodyMap) {
        HttpMethods.getInstance().publishNewPost(
                new Subscriber<DataResponse<UserLog>>() {
                    @Override
                    public void onCompleted() {
                        operationConfirmPublishpost.setEnabled(true);
                        dialogLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        operationConfirmPublishpost.setEnabled(true);
                        dialogLoading.setVisibility(View.GONE);
                        ToastUtils.error(NewVoicePostActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(DataResponse<UserLog> topicLogDataResponse) {
                        UtilLog.d(JSON.toJSONString(topicLogDataResponse));
                        if (topicLogDataResponse.getCode() == IResponseCode.RC_OK) {

                            String toastText = "发表帖子成功！";
                            UserLog userLog = topicLogDataResponse.getObject();
                            // The exp and points reward is named in the toast only when at least
                            // one of them is non-zero.
                            if (userLog != null && (userLog.getExp() != 0 || userLog.getPoints() != 0)) {
                                toastText = String.format("发表帖子成功！%s成长值 %s积分 均已到账", userLog.getExp(), userLog.getPoints());
                            }
                            ToastUtils.ok_delayed(NewVoicePostActivity.this, toastText);

                            // After success the draft is cleared and the caller gets
                            // RESULT_INTENT_REFRESH before this screen closes.
                            clearSharepreferenceVoice();
                            setResult(PlatePostActivity.RESULT_INTENT_REFRESH);
                            NewVoicePostActivity.this.finish();

                        } else {
                            // For any other code, the server's result text is shown and the form
                            // stays open for another try.
                            ToastUtils.info(NewVoicePostActivity.this, topicLogDataResponse.getResult());
                        }
                    }
                }, requestBodyMap);
    }

    /**
     * Expects "m:s" text; a value without a colon or with non-numeric parts throws instead of
     * returning.
     */
    private long convertStringTimeToLong(String dataTime) {
        String[] timeArry = dataTime.split(":");
        return Integer.parseInt(timeArry[0]) * 1000 * 60 + Integer.parseInt(timeArry[1]) * 1000;
    }


    /**
     * Loads the file at path into the existing player; the caller must have created mediaplayer
     * first.
     */
    public void playPathVoice(String path) {
        try {
            mediaplayer.reset();
            mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaplayer.setDataSource(path);
            mediaplayer.prepare();
            mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // When playback ends the player is released and nulled and the flag reset, so the next
            // click starts from the beginning with a new player.
            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                    mediaplayer = null;
                    isPause = false;
                    voiceNewpostIconPlay.setImageResource(R.mipmap.icon_off);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be loaded, the player is dropped and the icon reset so a later
            // click can try again.
            mediaplayer.release();
            mediaplayer = null;
            isPause = false;
            voiceNewpostIconPlay.setImageResource(R.mipmap.icon_off);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Time in ms of the last accepted publish click, 0 before the first one.
     */
    private long lastClickTime = 0;
}
