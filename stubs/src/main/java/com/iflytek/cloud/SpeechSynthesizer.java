// Stand-in for the iFlytek speech SDK (cloud speech service, not available here): the text is spoken by Android's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Speaks text through Android's TextToSpeech: a call made before that engine has started is held
 * and replayed once it reports in, and each utterance's listener is kept under its id so the
 * engine's callbacks can report start and completion on the main thread.
 */
public class SpeechSynthesizer {

    /** Reported when Android has no working text-to-speech engine, or it fails on a text. */
    public static final int ERROR_ENGINE = 20002;

    private final TextToSpeech tts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, SynthesizerListener> listeners = new ConcurrentHashMap<>();
    private boolean ready;
    private boolean failed;
    private String pendingText;
    private SynthesizerListener pendingListener;
    private int utterances;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                synchronized (SpeechSynthesizer.this) {
                    ready = status == TextToSpeech.SUCCESS;
                    failed = !ready;
                }
                if (ready) {
                    tts.setOnUtteranceProgressListener(progressListener);
                }
                if (initListener != null) {
                    initListener.onInit(ready ? 0 : ERROR_ENGINE);
                }
                String text;
                SynthesizerListener listener;
                synchronized (SpeechSynthesizer.this) {
                    text = pendingText;
                    listener = pendingListener;
                    pendingText = null;
                    pendingListener = null;
                }
                if (text != null) {
                    startSpeaking(text, listener);
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /** "speed" and "volume" (0..100) are applied; other keys are kept. */
    public synchronized boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public void startSpeaking(String text, final SynthesizerListener listener) {
        synchronized (this) {
            if (!ready && !failed) {
                // The engine is still starting: speak once it is up.
                pendingText = text;
                pendingListener = listener;
                return;
            }
        }
        if (TextUtils.isEmpty(text)) {
            complete(listener, null);
            return;
        }
        if (failed) {
            complete(listener, new SpeechError(ERROR_ENGINE, "no text-to-speech engine"));
            return;
        }
        String id = "xf" + (++utterances);
        if (listener != null) {
            listeners.put(id, listener);
        }
        tts.setSpeechRate(rate(param("speed", 50)));
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = new Bundle();
            bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, param("volume", 100) / 100f);
            result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, id);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, id);
            map.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(param("volume", 100) / 100f));
            result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
        }
        if (result != TextToSpeech.SUCCESS) {
            listeners.remove(id);
            complete(listener, new SpeechError(ERROR_ENGINE, "text-to-speech refused the text"));
        }
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    /**
     * Only onSpeakBegin and onCompleted are ever called here, unlike the iFlytek SDK, which also
     * reports buffering and speaking progress; onBufferProgress, onSpeakProgress, onSpeakPaused
     * and onSpeakResumed never reach the listener.
     */
    private final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String id) {
            final SynthesizerListener listener = listeners.get(id);
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSpeakBegin();
                    }
                });
            }
        }

        @Override
        public void onDone(String id) {
            complete(listeners.remove(id), null);
        }

        @Override
        public void onError(String id) {
            complete(listeners.remove(id), new SpeechError(ERROR_ENGINE, "text-to-speech failed"));
        }
    };

    private void complete(final SynthesizerListener listener, final SpeechError error) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(error);
                }
            });
        }
    }

    private synchronized int param(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Speed 0..100 to a speech rate: 0 gives 0.5, 50 normal (1.0), 100 double. */
    private static float rate(int speed) {
        speed = Math.max(0, Math.min(100, speed));
        return speed <= 50 ? 0.5f + speed / 100f : 1f + (speed - 50) / 50f;
    }
}
