/*
 * Speech output contract: initialise, speak with or without a listener, step or set the speed, and
 * choose a voice.
 */
package com.ralranix.ieye.activity.util.tts;

public interface ITTSAdapter {

    void init();

    void speak(String str, XFTTS.OnSpeakListener onSpeakListener);

    void speak(String str);

    void speedUp();

    void speedDown();

    void setSpeed(int speed);

    void setPeople(String people);
}
