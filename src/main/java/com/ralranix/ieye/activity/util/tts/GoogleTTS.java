/*
 * Speaks through the platform TextToSpeech engine. init loads the saved speed and recreates the
 * engine. When the engine starts successfully, the init callback sets Chinese locale, pitch and
 * rate, records the default engine name, and passes utterance progress to the current
 * OnSpeakListener. speak notices when the default engine differs from the recorded name, caches
 * the text and listener, and reinitialises; the init callback then speaks the cached text. Speed
 * changes map a 0–100 level to a rate, announce it and save it under PreferenceSpeed.
 */
package com.ralranix.ieye.activity.util.tts;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.R;

import java.util.HashMap;
import java.util.Locale;

public class GoogleTTS implements ITTSAdapter {

    private TextToSpeech tts;

    private String utteranceId;
    /**
     * Speed level, normally 0..100, turned into a rate by the formula in onInit. It starts at the
     * default of 100 until init loads the saved value.
     */
    private int voiceSpeed = IEyeTTSHelper.getInstance().getDefaultSpeed();


    /**
     * Only the last text requested while the engine is being recreated is kept; onInit speaks it
     * and then clears it.
     */
    private String cachedTTSText = null;

    /**
     * Listener of the utterance in progress; the progress listener installed in onInit reads this
     * field.
     */
    private XFTTS.OnSpeakListener onSpeakListener;
    private XFTTS.OnSpeakListener cachedSpeakListener;
    /**
     * Default engine name recorded by the last successful onInit; speak compares the current
     * default engine against it.
     */
    private String initEngine;

    @Override
    public void init() {
        // The saved speed is loaded here and applied to the engine once it is initialised.
        voiceSpeed = PreferenceUtil.getInt("PreferenceSpeed", IEyeTTSHelper.getInstance().getDefaultSpeed());
        // The old engine is shut down before its reference is replaced.
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(IEyeApplication.getContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            tts.setLanguage(Locale.CHINA);
                            tts.setPitch(1.3f);
                            // Integer arithmetic first, then float. Level 100 gives (150+50)/100 =
                            // 2.0 and level 0 gives 0.5. Level 5 gives (7+50)/100 = 0.57, because
                            // 75/10 truncates to 7.
                            tts.setSpeechRate((15 * voiceSpeed / 10 + 50) / 100.0f);
                            initEngine = tts.getDefaultEngine();
                            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String s) {
                                    if (onSpeakListener != null) {
                                        onSpeakListener.onSpeakBegin();
                                    }
                                }

                                @Override
                                public void onDone(String s) {
                                    if (onSpeakListener != null) {
                                        onSpeakListener.onSpeakComplete();
                                    }
                                }

                                @Override
                                public void onError(String s) {
                                    if (onSpeakListener != null) {
                                        onSpeakListener.onSpeakComplete();
                                    }
                                }
                            });

                            // Speaks the text that was queued while the engine was being
                            // recreated.
                            if (!TextUtils.isEmpty(cachedTTSText)) {
                                speak(cachedTTSText, cachedSpeakListener);
                                cachedTTSText = null;
                                cachedSpeakListener = null;
                            }

                        } else {
                            ToastUtil.showLongToast("tts初始化失败");
                        }
                    }
                });
    }

    @Override
    public void speak(String text, XFTTS.OnSpeakListener onSpeakListener) {
        if (TextUtils.isEmpty(text) || tts == null) {
            return;
        }
        // Before the first onInit, initEngine is null, so any non-null default engine also takes
        // this branch. The text is cached and the engine is recreated again. The same branch runs
        // when the system default engine has changed since init.
        if (tts.getDefaultEngine() != null && !tts.getDefaultEngine().equalsIgnoreCase(initEngine)) {
            cachedTTSText = text;
            cachedSpeakListener = onSpeakListener;
            init();
        } else {
            utteranceId=String.valueOf(System.currentTimeMillis());
            // QUEUE_FLUSH cuts off the utterance in progress, so the old listener is told it
            // completed before it is replaced.
            if (this.onSpeakListener != null && tts.isSpeaking()) {
                this.onSpeakListener.onSpeakComplete();
            }

            this.onSpeakListener = onSpeakListener;
            // The four-argument speak with an utterance id exists from API 21. Older versions pass
            // the id in the params map under "utteranceId", the value of KEY_PARAM_UTTERANCE_ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("utteranceId", utteranceId);
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
            }
        }
    }


    @Override
    public void speak(String text) {
        speak(text, null);
    }

    @Override
    public void speedUp() {
        if (tts != null) {
            // Steps of 10, capped at 100; for example, 95 becomes 105, then 100, and the
            // fastest-speed message is spoken.
            voiceSpeed += 10;
            if (voiceSpeed > 100) {
                voiceSpeed = 100;
            }
            tts.setSpeechRate((15 * voiceSpeed / 10 + 50) / 100.0f);
            if (voiceSpeed == 100) {
                speak(IEyeApplication.getContext().getResources().getString(R.string.fastest_speed));
            } else {
                speak(String.format("%s %s %d", IEyeApplication.getContext().getResources().getString(R.string.btn_speedup), IEyeApplication.getContext().getResources().getString(R.string.speed), voiceSpeed));
            }
            PreferenceUtil.commitInt("PreferenceSpeed", voiceSpeed);
        }
    }

    @Override
    public void speedDown() {
        if (tts != null) {
            // Steps of 10 with a floor of 0; at 0 the slowest-speed message is spoken instead of
            // the level.
            voiceSpeed -= 10;
            if (voiceSpeed < 0) {
                voiceSpeed = 0;
            }
            tts.setSpeechRate((15 * voiceSpeed / 10 + 50) / 100.0f);
            if (voiceSpeed == 0) {
                speak(IEyeApplication.getContext().getResources().getString(R.string.slowest_speed));
            } else {
                speak(String.format("%s %s %d", IEyeApplication.getContext().getResources().getString(R.string.btn_speeddown), IEyeApplication.getContext().getResources().getString(R.string.speed), voiceSpeed));
            }
            PreferenceUtil.commitInt("PreferenceSpeed", voiceSpeed);
        }
    }

    @Override
    public void setSpeed(int speed) {
        // The speed is used as given, with no clamp to 0..100. tts must already exist here, since
        // this method has no null check.
        voiceSpeed = speed;
        tts.setSpeechRate((15 * voiceSpeed / 10 + 50) / 100.0f);
        speak(String.format("%s %d", IEyeApplication.getContext().getResources().getString(R.string.speed), speed));
        PreferenceUtil.commitInt("PreferenceSpeed", voiceSpeed);
    }

    /**
     * 设置发言人
     * GoogleTTS固定为系统配置用的语音合成引擎，不支持设置发言人
     */
    @Override
    public void setPeople(String people) {

    }
}
