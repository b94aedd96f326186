/*
 * Builds an AudioEncoder for 16 kHz mono into a cache-dir file, starts and stops it with no audio
 * in between, then reads the WAV header fields at their fixed offsets as little-endian values.
 */
package com.ralranix.nvDemo.synth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** The synth's WAV recording: its header states the sample rate and channel count it was built with. */
@RunWith(RobolectricTestRunner.class)
public class AudioEncoderTest {

    @Test
    public void wavHeaderStatesTheGivenRateAndChannels() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mono.wav");
        AudioEncoder encoder = new AudioEncoder(16000, 1, wav.getAbsolutePath());
        encoder.start();
        encoder.stop();
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getShort(22));      // NumChannels
        assertEquals(16000, header.getInt(24));    // SampleRate
        // ByteRate 16000 × 1 channel × 2 bytes = 32000 and BlockAlign 1 × 2 = 2, so the encoder
        // writes 16-bit samples.
        assertEquals(32000, header.getInt(28));    // ByteRate
        assertEquals(2, header.getShort(32));      // BlockAlign
    }
}
