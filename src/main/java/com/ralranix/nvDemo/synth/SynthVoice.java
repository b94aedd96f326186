package com.ralranix.nvDemo.synth;

/**
 * One note of the synthesizer: renders its samples and mixes them, panned, into a stereo buffer.
 */
public abstract class SynthVoice extends SynthUnit {

    private float mLeftGain = 1.0f;
    private float mRightGain = 1.0f;
    private float mAmplitude;
    private int mNoteIndex;
    private float mFrequencyScaler = 1.0f;

    public void setVolume(float left, float right) {
        mLeftGain = left;
        mRightGain = right;
    }

    /**
     * Multiplies the frequency of the notes played afterwards, e.g. 2 for an octave up.
     */
    public void setFrequencyScaler(float scaler) {
        mFrequencyScaler = scaler;
    }

    protected float getFrequencyScaler() {
        return mFrequencyScaler;
    }

    /**
     * Starts a MIDI note (69 is concert A); velocity 0..127 sets its loudness.
     */
    public void noteOn(int noteIndex, int velocity) {
        mNoteIndex = noteIndex;
        mAmplitude = velocity / 127.0f;
    }

    public int getNoteIndex() {
        return mNoteIndex;
    }

    /**
     * Adds numFrames rendered samples, times amplitude, to the interleaved buffer: the first
     * sample of each frame gets the left gain, the second (if any) the right gain.
     */
    public void mix(float[] outputBuffer, int numFrames, int samplesPerFrame, float amplitude) {
        int index = 0;
        for (int i = 0; i < numFrames && index < outputBuffer.length; i++) {
            float value = render() * mAmplitude * amplitude;
            outputBuffer[index] += value * mLeftGain;
            if (samplesPerFrame > 1) {
                outputBuffer[index + 1] += value * mRightGain;
            }
            index += samplesPerFrame;
        }
    }
}
