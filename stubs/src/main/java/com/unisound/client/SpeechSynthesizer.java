// Stand-in for the Unisound offline TTS SDK (engine and voice models not available here): the text is spoken by Android's TextToSpeech.
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    // Option and event numbers as the callers use them.
    private static final int OPTION_SPEED = 2001;
    private static final int EVENT_INIT_DONE = 2101;
    private static final int EVENT_PLAY_BEGIN = 2106;
    private static final int EVENT_PLAY_END = 2107;
    private static final int EVENT_STOP = 2111;
    private static final int EVENT_RELEASE = 2112;
    /** Error type reported when Android has no working text-to-speech engine. */
    public static final int ERROR_ENGINE = -1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> options = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private volatile boolean ready;

    public SpeechSynthesizer(Context context, String appKey, String secret) {
        this.context = context;
    }

    /** Speed (2001, 0..100) is applied; other options, such as model paths, are kept. */
    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    public void setTTSListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int init(String config) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    tts.setOnUtteranceProgressListener(progressListener);
                    event(EVENT_INIT_DONE);
                } else {
                    error("no text-to-speech engine");
                }
            }
        });
        return 0;
    }

    public void playText(String text) {
        if (!ready) {
            error("text-to-speech is not ready");
            return;
        }
        Object speed = options.get(OPTION_SPEED);
        if (speed instanceof Integer) {
            // 0..100, 50 is normal speed.
            int s = Math.max(0, Math.min(100, (Integer) speed));
            tts.setSpeechRate(s <= 50 ? 0.5f + s / 100f : 1f + (s - 50) / 50f);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "us" + System.nanoTime());
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, params) != TextToSpeech.SUCCESS) {
            error("text-to-speech refused the text");
        }
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
            event(EVENT_STOP);
        }
    }

    public void release(int type, String data) {
        if (tts != null) {
            tts.shutdown();
            tts = null;
            ready = false;
            event(EVENT_RELEASE);
        }
    }

    private final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String id) {
            event(EVENT_PLAY_BEGIN);
        }

        @Override
        public void onDone(String id) {
            event(EVENT_PLAY_END);
        }

        @Override
        public void onError(String id) {
            error("text-to-speech failed");
        }
    };

    private void event(final int type) {
        final SpeechSynthesizerListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onEvent(type);
                }
            });
        }
    }

    private void error(final String message) {
        final SpeechSynthesizerListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onError(ERROR_ENGINE, message);
                }
            });
        }
    }
}
