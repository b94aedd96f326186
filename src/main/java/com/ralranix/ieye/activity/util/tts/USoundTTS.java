/*
 * Hands speech to an external service through explicit intents. Text goes under TEXT2PLAY, and
 * each speed step goes as voiceSpeed together with a voiceSpeedUp direction flag. It holds no
 * engine, so init, setSpeed and setPeople do nothing, and speak drops the listener.
 */
package com.ralranix.ieye.activity.util.tts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class USoundTTS implements ITTSAdapter {

    private Context context;
    /**
     * The local level starts at 100 and is not loaded from preferences, so a first speedUp sends
     * 100 again.
     */
    private int voiceSpeed = IEyeTTSHelper.getInstance().getDefaultSpeed();

    public USoundTTS(Context context) {
        this.context = context;
    }

    @Override
    public void init() {

    }

    @Override
    public void speak(String str, XFTTS.OnSpeakListener onSpeakListener) {
        // The listener is ignored, so callers get no begin or complete callbacks from this
        // adapter.
        speak(str);
    }

    @Override
    public void speak(String str) {
        Intent ttsSeviceIntent = new Intent();
        ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        ttsSeviceIntent.putExtra("TEXT2PLAY", str);
        context.startService(ttsSeviceIntent);
    }

    @Override
    public void speedUp() {
        // Clamped to 0..100 before sending; for example, 100 stays 100 on speedUp and becomes 90
        // on speedDown.
        voiceSpeed += 10;
        if (voiceSpeed > 100) {
            voiceSpeed = 100;
        }
        Intent ttsSeviceIntent = new Intent();
        ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        ttsSeviceIntent.putExtra("voiceSpeed", voiceSpeed);
        ttsSeviceIntent.putExtra("voiceSpeedUp", true);
        context.startService(ttsSeviceIntent);
    }

    @Override
    public void speedDown() {
        voiceSpeed -= 10;
        if (voiceSpeed < 0) {
            voiceSpeed = 0;
        }
        Intent ttsSeviceIntent = new Intent();
        ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        ttsSeviceIntent.putExtra("voiceSpeed", voiceSpeed);
        ttsSeviceIntent.putExtra("voiceSpeedUp", false);
        context.startService(ttsSeviceIntent);
    }

    @Override
    public void setSpeed(int speed) {

    }

    /**
     * 设置发言人
     * USoundTTS不支持配置发言人
     */
    @Override
    public void setPeople(String people) {

    }
}
