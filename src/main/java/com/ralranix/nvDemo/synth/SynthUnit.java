package com.ralranix.nvDemo.synth;

/**
 * Base class for building synthesizer modules.
 */
abstract public class SynthUnit {
    private static final double CONCERT_A_PITCH = 69.0;

    // 440 Hz
    private static final double CONCERT_A_FREQUENCY = 440.0;

    /**
     * Pitch 69 gives 440 Hz and each step is one semitone, so 81 gives 880 Hz.
     */
    static public double pitchToFrequency(double pitch) {
        return CONCERT_A_FREQUENCY * Math.pow(2.0, (pitch - CONCERT_A_PITCH) / 12.0);
    }

	/**
	* Produce one value.
	*/
	abstract public float render();

}
