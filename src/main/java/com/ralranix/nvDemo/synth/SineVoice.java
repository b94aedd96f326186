package com.ralranix.nvDemo.synth;

/**
 * Voice that uses a sine oscillator instead of a sawtooth one.
 */

public class SineVoice extends SawVoice {

    /** Override to play different notes. */
    @Override
    protected SawOscillator createOscillator() {
	// Only the oscillator differs; everything else comes from SawVoice.
	return new SineOscillator();
    }
}
