// Stand-in for the iFlytek speech SDK (cloud speech service, not available here): what was "heard" is read from the file asr_input.txt in the app's files folder.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SpeechRecognizer {

    /** The file, in the app's files folder, whose text stands for what the microphone heard. */
    public static final String INPUT_FILE = "asr_input.txt";

    /** Reported when no input file (or an empty one) is there. */
    public static final int ERROR_NO_INPUT = 20001;

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean listening;
    private int session;

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** Keeps the grammar and reports an id made from its text. */
    public int buildGrammar(String type, String content, final GrammarListener listener) {
        final String grammarId = UUID.nameUUIDFromBytes(content.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBuildFinish(grammarId, null);
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    /** One session: the input file's text is delivered as the result, or an error if there is none. */
    public synchronized void startListening(final RecognizerListener listener) {
        final int mySession = ++session;
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechRecognizer.this) {
                    if (mySession != session) {
                        return;
                    }
                }
                File file = new File(context.getFilesDir(), INPUT_FILE);
                String text = readInput(file);
                if (text.isEmpty()) {
                    listening = false;
                    listener.onError(new SpeechError(ERROR_NO_INPUT, "no speech input: " + file + " is missing or empty"));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listening = false;
                listener.onResult(new RecognizerResult(toResultJson(text)), true);
            }
        });
    }

    public void stopListening() {
        listening = false;
    }

    private static String readInput(File file) {
        if (!file.isFile()) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try (FileInputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8")).trim();
    }

    /** {"ws":[{"cw":[{"w":text}]}]}: one segment holding one candidate word, the whole text. */
    private static String toResultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
