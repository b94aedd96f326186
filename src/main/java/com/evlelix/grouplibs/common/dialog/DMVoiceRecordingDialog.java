/*
 * Runs one speech-recognition session each time the dialog starts and turns its callbacks into a
 * single outcome. onStart resets state and hands recognizerListener to
 * ToolUtil.speechUnderstander. The listener updates the prompt and volume image and appends each
 * parsed partial result. On the last result or on an error it calls finish, which dismisses the
 * dialog and reports either the trimmed text or an error message. The finished flag is shared by
 * all these paths, so only the first outcome is reported and late callbacks are ignored. onStop
 * stops listening when the dialog closes without an outcome.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.EffectHelper;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音输入窗口：显示后立即开始识别（DMGroupApp.mAsr），识别完关闭窗口，
 * 把文字交给 getResultString；出错或没听清时交给 Error。点背景取消，点“说完了”结束录音等结果。
 */
public abstract class DMVoiceRecordingDialog extends Dialog {
    @BindView(R.id.dialog_voice_recording)
    LinearLayout dialogVoiceRecording;
    @BindView(R.id.voice_recording_image)
    ImageView voiceRecordingImage;
    @BindView(R.id.voice_recording_text)
    TextView voiceRecordingText;
    @BindView(R.id.voice_recording_done)
    TextView voiceRecordingDone;

    /**
     * 音量由小到大对应的图片
     */
    private static final int[] VOLUME_IMAGES = {
            R.mipmap.record_animate_01, R.mipmap.record_animate_02, R.mipmap.record_animate_03,
            R.mipmap.record_animate_04, R.mipmap.record_animate_05, R.mipmap.record_animate_06,
            R.mipmap.record_animate_07, R.mipmap.record_animate_08, R.mipmap.record_animate_09,
            R.mipmap.record_animate_10, R.mipmap.record_animate_11, R.mipmap.record_animate_12};
    /** 识别器报告的音量范围 0~30 */
    private static final int MAX_VOLUME = 30;

    /**
     * Collects the text of every partial result in one session. It is cleared in onStart, so a
     * dialog shown again starts empty.
     */
    private final StringBuilder resultText = new StringBuilder();
    /** 已经交出结果（或取消）后，迟到的回调都不再处理 */
    private boolean finished;

    public DMVoiceRecordingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_voice_recording);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(-1);
    }

    /**
     * 识别出的文字
     */
    public abstract void getResultString(String resultString);

    /**
     * 识别失败的说明
     */
    public abstract void Error(String error);

    @Override
    protected void onStart() {
        super.onStart();
        // Reset first so a dialog shown again after an earlier result accepts callbacks. The early
        // finish call below also depends on the flag being false.
        finished = false;
        resultText.setLength(0);
        voiceRecordingImage.setImageResource(VOLUME_IMAGES[0]);
        voiceRecordingText.setText("请说话");
        // Without a recognizer the dialog dismisses at once and reports through Error, before any
        // sound plays or listening starts.
        if (DMGroupApp.mAsr == null) {
            finish("语音识别不可用");
            return;
        }
        EffectHelper.playStart();
        ToolUtil.speechUnderstander(recognizerListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 被取消时停止识别
        if (!finished) {
            // Setting the flag drops any result that arrives after a cancel. After finish the flag
            // is already true, so the dismiss inside finish skips this block.
            finished = true;
            if (DMGroupApp.mAsr != null && DMGroupApp.mAsr.isListening()) {
                DMGroupApp.mAsr.stopListening();
            }
        }
    }

    @OnClick({R.id.dialog_voice_recording, R.id.voice_recording_done})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_voice_recording) {
            cancel();
        } else if (id == R.id.voice_recording_done) {
            // 结束录音，识别结果随后由 onResult 送来
            if (DMGroupApp.mAsr != null && DMGroupApp.mAsr.isListening()) {
                DMGroupApp.mAsr.stopListening();
                voiceRecordingText.setText("正在识别…");
            }
        }
    }

    /**
     * 关闭窗口并交出结果：error 为 null 时交出识别的文字，文字为空也算没听清
     */
    private void finish(String error) {
        // This blocks a second report, for example an error arriving after a cancel or after the
        // last result.
        if (finished) {
            return;
        }
        finished = true;
        // The dialog closes before the subclass callback runs, so the subclass receives the
        // outcome with the dialog already dismissed.
        dismiss();
        // Trimming makes whitespace-only text count as not heard.
        String text = resultText.toString().trim();
        if (error != null) {
            Error(error);
        } else if (text.isEmpty()) {
            Error("没有听清，请再说一遍");
        } else {
            getResultString(text);
        }
    }

    /**
     * 识别结果 JSON：{"ws":[{"cw":[{"w":"词"}]}, ...]}，每段取第一个候选词连起来
     */
    private static String parseResult(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            // Example: ws holding two segments whose first words are a and b yields ab. A segment
            // with an empty cw list adds nothing.
            JSONArray ws = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
                if (cw.length() > 0) {
                    sb.append(cw.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the error is logged and the segments parsed before the failure are
            // returned, so one bad chunk does not end the session.
            UtilLog.e("parse recognizer result failed: " + json, e);
        }
        return sb.toString();
    }

    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            if (!finished) {
                voiceRecordingText.setText("正在聆听…");
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (!finished) {
                EffectHelper.playEnd();
                voiceRecordingText.setText("正在识别…");
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            if (finished) {
                return;
            }
            resultText.append(parseResult(result.getResultString()));
            if (isLast) {
                finish(null);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (!finished) {
                // Maps the 0 to 30 volume range onto the 12 images as volume*12/31. So 0 gives
                // image 0, 15 gives 180/31 = 5, and 30 gives 360/31 = 11. Negative volumes clamp
                // to 0 and values above 30 clamp to 11.
                int level = Math.min(VOLUME_IMAGES.length - 1, Math.max(0, volume) * VOLUME_IMAGES.length / (MAX_VOLUME + 1));
                voiceRecordingImage.setImageResource(VOLUME_IMAGES[level]);
            }
        }

        @Override
        public void onError(SpeechError error) {
            UtilLog.e("speech recognize error " + error.getErrorCode() + ": " + error.getMessage());
            // This calls finish without checking the flag, because finish itself ignores the call
            // once an outcome has been reported.
            finish("没有听清，请再说一遍");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
