package com.ralranix.nvDemo.synth;

/**
 * Sawtooth between -1 and 1 at the engine's frame rate.
 */
public class SawOscillator extends SynthUnit {

    private double mPhase;
    private double mPhaseIncrement;

    /**
     * Sets the frequency from a MIDI pitch, scaled by the given factor.
     */
    public void setPitch(double pitch, float frequencyScaler) {
        double frequency = pitchToFrequency(pitch) * frequencyScaler;
        mPhaseIncrement = 2.0 * frequency / SynthEngine.FRAME_RATE;
    }

    /**
     * Advances one frame and returns the phase, -1 up to 1.
     */
    protected double nextPhase() {
        mPhase += mPhaseIncrement;
        if (mPhase > 1.0) {
            mPhase -= 2.0;
        }
        return mPhase;
    }

    @Override
    public float render() {
        return (float) nextPhase();
    }
}
