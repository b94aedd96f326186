/*
 * Wraps a cloud speech recognizer. init configures the recognizer and builds an ABNF grammar from
 * an asset file. listener then starts a session whose callbacks report back through the stored
 * IFeedBack. Each session shows a progress indicator on the stored activity and runs a one-second
 * watchdog timer that stops listening after five ticks, and any recognizer event sets the shared
 * counter back to 2. A result carries the first recognised word with SUCCESS_CODE, and an error
 * carries ERROR_CODE. init must run before listener, since listener uses the recognizer that init
 * creates.
 */
package com.ralranix.ieye.activity.util.asr;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.model.ASRCW;
import com.ralranix.ieye.model.ASRResult;
import com.ralranix.ieye.model.ASRWS;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.util.AssetCopyer;
import com.ralranix.nvDemo.R;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class XFASR implements ASRAdapter {

    // 语音识别对象
    private SpeechRecognizer mAsr;

    /**
     * Grammar text read from the asset in init and handed to buildGrammar.
     */
    private String mCloudGrammar = null;

    private IFeedBack feedBack;

    private BaseActivity activity;
    private final String GRAMMAR_TYPE_ABNF = "abnf";

    private Context context;
    /**
     * Tick counter shared by the watchdog task and onEvent; it is reset to 0 each time a session
     * begins.
     */
    private int time;
    /**
     * Timer of the current session, kept so that the next session can cancel it before starting
     * its own.
     */
    private Timer watchdog;

    public XFASR(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        mAsr = SpeechRecognizer.createRecognizer(context, null);
        // 设置引擎参数
        mAsr.setParameter("engine_type", "cloud");
        mAsr.setParameter("subject", "asr");
        mAsr.setParameter("domain", "iat");
        mAsr.setParameter("language", "zh_cn");

        mAsr.setParameter("asr_threshold", "80");
        // The grammar file is read from assets as UTF-8.
        mCloudGrammar = AssetCopyer.readFile(context, "grammar_sample.txt", "utf-8");
        String mContent = new String(mCloudGrammar);
        // 设置文本编码格式
        mAsr.setParameter("text_encoding", "utf-8");
        mAsr.setParameter("engine_type", "cloud");
        // The callback stores the string s it receives as the cloud_grammar parameter, which later
        // listening sessions use.
        mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, mContent, new GrammarListener() {
            @Override
            public void onBuildFinish(String s, SpeechError speechError) {
                mAsr.setParameter("cloud_grammar", s);
            }
        });
    }

    @Override
    public void listener(IFeedBack iFeedBack, BaseActivity activity) {
        // Both values are kept in fields because the recognizer callbacks fire later and need
        // them; each call replaces the previous pair.
        this.feedBack = iFeedBack;
        this.activity = activity;
        mAsr.startListening(recognizerListener);
    }

    /**
     * 识别监听器。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startProgress(R.string.listener);
                    }
                });
            }

            // Cancels a watchdog left from an earlier session, so only one timer counts at a time.
            if (watchdog != null) {
                watchdog.cancel();
            }
            final Timer timer = new Timer();
            watchdog = timer;
            // Trace: the first tick at 0 ms makes time 1, and the tick near 4 s makes it 5, which
            // stops listening and cancels this timer. An onEvent in between sets time to 2, which
            // pushes the stop to three ticks after that event.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    time++;
                    Logger.d("XFASR: time " + time);
                    if (time >= 5) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.dismissProgress();
                                }
                            });
                        }
                        mAsr.stopListening();
                        timer.cancel();
                    }
                }
            };
            // Reset before scheduling, because the first tick runs with no delay.
            time = 0;
            timer.schedule(timerTask, 0, 1000);
            Logger.d("XFASR: onBeginOfSpeech");
        }

        @Override
        public void onEndOfSpeech() {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgress();
                    }
                });
            }
            Logger.d("XFASR: onEndOfSpeech");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Logger.d("XFASR: " + results.getResultString());
            // Keeps only the first candidate word of the first segment, ws[0].cw[0].w. A result
            // with an empty ws or cw list is skipped.
            ASRResult asrResult = JSON.parseObject(results.getResultString(), ASRResult.class);
            if (asrResult.getWs().isEmpty() || ((ASRWS) asrResult.getWs().get(0)).getCw().isEmpty()) {
                return;
            }
            // isLast is not examined, so each onResult call that passes the emptiness check sends
            // one feedback.
            NetResult netResult = new NetResult(NetResult.SUCCESS_CODE);
            netResult.setObject(((ASRCW) ((ASRWS) asrResult
                    .getWs()
                    .get(0))
                    .getCw()
                    .get(0))
                    .getW());
            feedBack.feedBack(netResult);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onError(SpeechError error) {
            error.printStackTrace();
            // Errors report ERROR_CODE with no object, while results use SUCCESS_CODE.
            NetResult netResult = new NetResult(NetResult.ERROR_CODE);
            feedBack.feedBack(netResult);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Logger.d("XFASR: onEvent");
            // Any event sets the watchdog back to 2, leaving three more one-second ticks before
            // listening is stopped.
            time = 2;
        }
    };


}
