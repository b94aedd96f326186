/*
 * Lazily created singleton that routes each speech call to the current ITTSAdapter. Every method
 * does nothing while no adapter is set.
 */
package com.ralranix.ieye.activity.util.tts;

import android.text.TextUtils;

public class IEyeTTSHelper {

    private static IEyeTTSHelper instance;
    private ITTSAdapter ittsAdapter;

    private IEyeTTSHelper() {
    }

    public static IEyeTTSHelper getInstance() {
        if (instance == null) {
            instance = new IEyeTTSHelper();
        }
        return instance;
    }

    public void setIttsAdapter(ITTSAdapter ittsAdapter) {
        this.ittsAdapter = ittsAdapter;
    }

    public void init() {
        if (ittsAdapter != null) {
            ittsAdapter.init();
        }
    }

    public void nvSpeak(String text) {
        // Null or empty text is dropped here, before it reaches the adapter.
        if (ittsAdapter != null && !TextUtils.isEmpty(text)) {
            ittsAdapter.speak(text);
        }
    }

    public void nvSpeak(String text, XFTTS.OnSpeakListener onSpeakListener) {
        if (ittsAdapter != null) {
            // This overload passes text through unchecked. GoogleTTS and XFTTS return early on
            // empty text themselves, while USoundTTS forwards it.
            ittsAdapter.speak(text, onSpeakListener);
        }
    }

    //加快语速
    public void volUp() {
        if (ittsAdapter != null) {
            ittsAdapter.speedUp();
        }
    }

    //减慢语速
    public void volDown() {
        if (ittsAdapter != null) {
            ittsAdapter.speedDown();
        }
    }

    //调整语速
    public void setSpeed(int speed) {
        if (ittsAdapter != null) {
            ittsAdapter.setSpeed(speed);
        }
    }

    /**
     * 设置发言人
     */
    public void setPeople(String people) {
        if (ittsAdapter != null) {
            ittsAdapter.setPeople(people);
        }
    }

    /**
     * 100 is the top of the 0..100 range that speedUp and speedDown clamp to, so each adapter
     * starts at the fastest level.
     */
    public int getDefaultSpeed() {
        return 100;
    }

}
