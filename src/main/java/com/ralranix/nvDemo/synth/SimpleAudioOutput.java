/*
 * Opens a stereo float-PCM AudioTrack in streaming mode and starts it playing. start() first
 * releases any track already held, and stop() releases the current one.
 */
package com.ralranix.nvDemo.synth;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class SimpleAudioOutput {
	
    private static final String TAG = "AudioOutputTrack";
    /**
     * Float samples take 4 bytes, so one stereo frame takes 8 bytes.
     */
    public static final int BYTES_PER_SAMPLE = 4;
    public static final int SAMPLES_PER_FRAME = 2;
    public static final int BYTES_PER_FRAME = BYTES_PER_SAMPLE * SAMPLES_PER_FRAME;;

    private AudioTrack mAudioTrack;

    private int mFrameRate;

    public SimpleAudioOutput() {
    	
    }
	
	public void start(int frameRate) {
		stop();
		// Stored before createAudioTrack is called, because the AudioTrack constructor reads
		// mFrameRate rather than its frameRate parameter.
		mFrameRate = frameRate;
		mAudioTrack = createAudioTrack(frameRate);
        mAudioTrack.play();
		
	};
	
	public AudioTrack createAudioTrack(int frameRate) {
		
        // Use the minimum system size because we want minimum latency.
        int minBufferSize = AudioTrack.getMinBufferSize(frameRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_FLOAT);
        Log.i(TAG, "AudioTrack.minBufferSize = " + minBufferSize + " bytes"
                + " = " + (minBufferSize / BYTES_PER_FRAME) + " frames"
                );

        // With BYTES_PER_FRAME at 8, this equals minBufferSize. A 7680-byte minimum stays 7680
        // bytes, which sizeFrames reports as 960 frames.
        int bufferSizeBytes = minBufferSize * 8 / BYTES_PER_FRAME;
        int sizeFrames = bufferSizeBytes / BYTES_PER_FRAME;
        Log.i(TAG, "actual bufferSize = " + bufferSizeBytes + " bytes"
                + " = " + sizeFrames + " frames"
                );

        AudioTrack player = new AudioTrack(AudioManager.STREAM_MUSIC,
        		mFrameRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_FLOAT,
                bufferSizeBytes,
                AudioTrack.MODE_STREAM);
        Log.i(TAG, "created AudioTrack");
        return player;
	}
	
	public int write(float[] buffer, int offs, int numFloats) {
		return 0;
	}
	
	public void stop() {
		// Does nothing when no track is held; the track is stopped and released.
		if (mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}

	public int getFrameRate() {
		return mFrameRate;
	}

	public AudioTrack getAudioTrack() {
		return mAudioTrack;
	}
}
