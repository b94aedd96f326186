package com.ralranix.nvDemo.synth;

/**
 * Voice that plays its note on a sawtooth oscillator; subclasses choose another oscillator.
 */
public class SawVoice extends SynthVoice {

    private final SawOscillator mOscillator;

    public SawVoice() {
        mOscillator = createOscillator();
    }

    /** Override to play through a different oscillator. */
    protected SawOscillator createOscillator() {
        return new SawOscillator();
    }

    @Override
    public void noteOn(int noteIndex, int velocity) {
        super.noteOn(noteIndex, velocity);
        mOscillator.setPitch(noteIndex, getFrequencyScaler());
    }

    @Override
    public float render() {
        return mOscillator.render();
    }
}
