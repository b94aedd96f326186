package com.ralranix.nvDemo.synth;

/**
 * Sine wave driven by the sawtooth's phase.
 */
public class SineOscillator extends SawOscillator {

    @Override
    public float render() {
        return (float) Math.sin(nextPhase() * Math.PI);
    }
}
