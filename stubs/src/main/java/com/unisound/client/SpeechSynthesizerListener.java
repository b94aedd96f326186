// Stand-in for the Unisound offline TTS SDK (engine and voice models not available here): receives the synthesizer's events and errors.
package com.unisound.client;

public interface SpeechSynthesizerListener {

    void onEvent(int type);

    void onError(int type, String errorMSG);
}
