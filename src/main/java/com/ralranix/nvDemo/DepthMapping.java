/*
 * Maps depth values to note and volume levels by squaring one minus each value, scaling, then
 * smoothing.
 */
package com.ralranix.nvDemo;

public class DepthMapping {
    public static int[] getNotes(float[] array) {
        int[] notes = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            // v = 0.5 gives 0.25 × 256 = 64; v = 0 gives 256, v = 1 gives 0.
            notes[i] = (int) ((1.0d - array[i]) * (1.0d - array[i]) * 256.0d);
        }
        // Smoothing runs in place, so each average uses the already smoothed left neighbour; both
        // ends stay raw, and arrays shorter than three skip it.
        for (int i2 = 1; i2 < array.length - 1; i2++) {
            notes[i2] = ((notes[i2 - 1] + notes[i2]) + notes[i2 + 1]) / 3;
        }
        return notes;
    }

    public static int[] getVolumes(float[] array) {
        int[] vols = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            vols[i] = (int) ((1.0f - array[i]) * (1.0f - array[i]) * 128.0f);
        }
        for (int i2 = 1; i2 < array.length - 1; i2++) {
            vols[i2] = ((vols[i2 - 1] + vols[i2]) + vols[i2 + 1]) / 3;
        }
        return vols;
    }

    public static int getNoteIndex(float distance) {
        // Distance 0.1 gives 0; 1.0 gives 4.5 × 40 / 1.5 = 120.
        return (int) ((((distance * 5.0f) - 0.5d) * 40.0d) / 1.5d);
    }
}
