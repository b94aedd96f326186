/*
 * Speaks through the cloud SpeechSynthesizer. init creates the synthesizer and applies the saved
 * voice, the speed, volume, cloud engine and audio file path. speak replaces the current listener,
 * notifying the old one if audio is still playing, and relays begin and complete events. When a
 * synthesis ends with error code 11201, it recreates SpeechUtility with the next entry of keys,
 * reinitialises, and speaks the same text again, once per key at most. Speed moves in steps of 10
 * within 0..100 and is passed to the "speed" parameter.
 */
package com.ralranix.ieye.activity.util.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;
import com.orhanobut.logger.Logger;

public class XFTTS implements ITTSAdapter {

    private SpeechSynthesizer mTts;

    private Context context;

    /**
     * Level passed straight to the "speed" parameter. It starts at 100, and init does not read
     * PreferenceSpeed back.
     */
    private int voiceSpeed = IEyeTTSHelper.getInstance().getDefaultSpeed();

    private OnSpeakListener onSpeakListener;

    // 备用的讯飞appid，鉴权失败时依次切换
    private String[] keys = new String[]{"YOUR_APP_ID_1", "YOUR_APP_ID_2", "YOUR_APP_ID_3", "YOUR_APP_ID_4"};
    /**
     * Index of the next key to try; once all four keys are used, error 11201 is no longer retried.
     */
    private int retry = 0;

    public XFTTS(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {

            @Override
            public void onInit(int i) {
                Logger.d(i + "");
            }
        });

        // An empty saved value makes setPeople choose the default voice; the call comes after the
        // synthesizer is created, because setPeople uses it.
        String people = PreferenceUtil.getString("PreferenceTTSPeople", "");
        setPeople(people);

        mTts.setParameter("speed", String.valueOf(voiceSpeed));
        mTts.setParameter("volume", "100");
        // 设置合成
        mTts.setParameter("engine_type", "cloud");
        // 设置合成音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/tts.pcm");
        mTts.startSpeaking("", null);
    }

    @Override
    public void speak(final String text, final OnSpeakListener onSpeakListener) {
        if (TextUtils.isEmpty(text) || mTts == null) {
            return;
        }
        // If an utterance is still playing, its listener gets onSpeakComplete before the field is
        // replaced.
        if (this.onSpeakListener != null && mTts.isSpeaking()) {
            this.onSpeakListener.onSpeakComplete();
        }
        this.onSpeakListener = onSpeakListener;
        // The callbacks below use the final parameter, not the field, so each utterance reports to
        // its own listener.
        mTts.startSpeaking(text, new SynthesizerListener() {

            @Override
            public void onSpeakBegin() {
                if (onSpeakListener != null) {
                    onSpeakListener.onSpeakBegin();
                }
            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {
                Logger.d("onSpeakProgress");
            }

            @Override
            public void onCompleted(SpeechError error) {
                // The listener hears completion even on error, before any retry starts.
                if (onSpeakListener != null) {
                    onSpeakListener.onSpeakComplete();
                }
                if (error != null) {
                    // Trace: the first 11201 error switches to keys[0] and the fourth to keys[3],
                    // and a fifth is not retried. The retry speaks through speak(text), so it
                    // carries no listener.
                    if (retry < keys.length && error.getErrorCode() == 11201) {
                        SpeechUtility.getUtility().destroy();
                        SpeechUtility.createUtility(context, "appid=" + keys[retry] + ",force_login=true");
                        init();
                        speak(text);
                        retry++;
                    }
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                Logger.d("onEvent");
            }
        });
    }

    @Override
    public void speak(String text) {
        speak(text, null);
    }

    //加快语速
    @Override
    public void speedUp() {
        if (mTts != null) {
            voiceSpeed += 10;
            if (voiceSpeed > 100) {
                voiceSpeed = 100;
            }
            // The announcement starts before the new speed parameter is set.
            if (voiceSpeed == 100) {
                speak(context.getResources().getString(R.string.fastest_speed));
            } else {
                speak(context.getResources().getString(R.string.btn_speedup));
            }
            mTts.setParameter("speed", String.valueOf(voiceSpeed));
        }
    }

    //减慢语速
    @Override
    public void speedDown() {
        if (mTts != null) {
            voiceSpeed -= 10;
            if (voiceSpeed < 0) {
                voiceSpeed = 0;
            }
            if (voiceSpeed == 0) {
                speak(context.getResources().getString(R.string.slowest_speed));
            } else {
                speak(context.getResources().getString(R.string.btn_speeddown));
            }
            mTts.setParameter("speed", String.valueOf(voiceSpeed));
        }
    }

    //调整语速
    @Override
    public void setSpeed(int speed) {
        // Not clamped to 0..100. Unlike speedUp and speedDown, which keep the level only in
        // memory, this method also saves it.
        voiceSpeed = speed;
        mTts.setParameter("speed", String.valueOf(voiceSpeed));
        speak(String.format("%s %d", context.getResources().getString(R.string.speed), speed));
        PreferenceUtil.commitInt("PreferenceSpeed", voiceSpeed);
    }

    /**
     * 设置发言人
     */
    @Override
    public void setPeople(String people) {
        // Null or empty selects xiaoyan; any other value is passed unchanged as voice_name.
        if (TextUtils.isEmpty(people)) {
            //默认中文、小燕
            mTts.setParameter("voice_name", "xiaoyan");
        } else {
            mTts.setParameter("voice_name", people);
        }
    }

    /**
     * GoogleTTS and XFTTS call onSpeakComplete when an utterance finishes or fails, or when it is
     * replaced while still playing.
     */
    public interface OnSpeakListener {

        public void onSpeakBegin();

        public void onSpeakComplete();
    }

}
