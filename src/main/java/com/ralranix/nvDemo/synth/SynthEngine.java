package com.ralranix.nvDemo.synth;

import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Core of the synthesizer. It takes queued SynthVoices,
 * mixes them into a float buffer, converts that into a 16 bit
 * byte buffer and notifies its observers.
 */

 public class SynthEngine extends Observable {
    private static final String TAG = SynthEngine.class.getSimpleName();
    
    public static final int FRAME_RATE = 48000;
    private static final int SAMPLES_PER_FRAME = 2;

    /**
     * Buffers hold one second of frames, so setNoteDuration must be given at most 1.0 seconds.
     */
    private static final int FRAMES_PER_BUFFER = FRAME_RATE;

    private boolean go;
    private Thread mThread;
    private BlockingQueue<SynthVoice> mVoiceQueue = new LinkedBlockingQueue<SynthVoice>();

    private float[] mBuffer = new float[SAMPLES_PER_FRAME * FRAMES_PER_BUFFER];
    // two bytes per 16 bit sample
    private byte[] mBuffer8 = new byte[SAMPLES_PER_FRAME * FRAMES_PER_BUFFER * 2];
    /**
     * Defaults to 0.1 s, which is 4800 frames.
     */
    private int mFramesNeedWrite = FRAME_RATE / 10;

    private float mFrequencyScaler = 1.0f;

    private float mBendRange = 2.0f;
    private int mPrograme = 1;

    private SimpleAudioOutput mAudioOutput;

    public SynthEngine() {
        mAudioOutput = new SimpleAudioOutput();
    }

    /**
     * Converts the first mFramesNeedWrite * 2 floats to 16 bit little-endian. Each sample is
     * scaled by 32768 and then divided by 10: 0.5 gives 1638, written as 0x66 0x06. Inputs up to
     * about ±10 fit in a short.
     */
    public void generateByteBuffer() {
        int i = 0;
        double tmp;
        short sample;
        int num = mFramesNeedWrite * SAMPLES_PER_FRAME;

        // i steps through bytes; i / 2 is the float sample index.
        for (i = 0; i < 2 * num; i += 2) {
            tmp = mBuffer[i / 2] * (1 << (16 - 1));
            sample = (short) (tmp / 10);
            mBuffer8[i] = (byte) (sample & 0xff);
            mBuffer8[i + 1] = (byte) ((sample >> 8) & 0xff);
        }
    }
    /**
     * Returns a copy of frames * 2 channels * 2 bytes (4800 frames give 19200 bytes), so observers
     * keep their data while the next buffer is generated.
     */
    public  byte[] getAudioByteBuffer() {
        int num = mFramesNeedWrite * SAMPLES_PER_FRAME * 2;
        return Arrays.copyOf(mBuffer8, num);
    }

    public void sendNotes(int[] pitches, int[] velocity) {
        for (int i = 0; i < pitches.length; i++) {
            // Voice i plays at 1 - 0.025i on the left and 0.025i on the right; for example i = 2
            // gives 0.95 and 0.05.
            float panning = i * 0.025f; // pan over a range
            float loudness = 1.0f - panning; // fade away to one side

            SynthVoice voice = createVoice(mPrograme, loudness, 1.0f - loudness);
            voice.setFrequencyScaler(mFrequencyScaler);
            int velocityVoice = velocity[i];
            int pitch = pitches[i];
            voice.noteOn(pitch, velocityVoice);
            mVoiceQueue.offer(voice);
        }
    }

    public  void setNoteDuration(float s){
        // Truncated to whole frames; 0.25 s gives 12000 frames.
        mFramesNeedWrite = (int)(FRAME_RATE*s);
    }

    public void setPrograme(int pro){
        this.mPrograme = pro;
    }


    /** Override for other synthesizers. */
    public SynthVoice createVoice(int program, float leftLoudness, float rightLoudness) {
        SynthVoice voice;
        // Odd program numbers select a sine voice and even ones a saw voice; the default of 1 is
        // sine.
        if ((program & 0x01) == 0x01) {
            voice = new SineVoice();
        } else
            voice = new SawVoice();
        voice.setVolume(leftLoudness, rightLoudness);

        return voice;
    }

    private void processMidiEvents() throws IOException {
        final long now = System.nanoTime();

    }

    /**
     * Blocks until one voice is queued, and renders one voice per buffer. The buffer is cleared so
     * the previous note does not carry over; a note index of 0 leaves silence.
     */
    private void generateBuffer() throws InterruptedException {
        SynthVoice voice;
        int i;
        voice = mVoiceQueue.take();
        for (i = 0; i < mBuffer.length; i++) {
            mBuffer[i] = 0.0f;
        }
        int note = voice.getNoteIndex();
        if (note != 0)
            voice.mix(mBuffer,mFramesNeedWrite, SAMPLES_PER_FRAME, 10.0f);
    }

    /** Called just before audio output process starts. */
    public void onLoopStarted() {
    }

    /** Called after each buffer has been generated and written. */
    public void onBufferCompleted(int numFrames) {
    }

    /** Called in loop's finally block. */
    public void onLoopEnded() {
    }

    /**
     * Opens audio output and starts the synthesizer running on a
     * background thread that continuously generates audio
     * and notifies the observers.
     */
    public void start() {
        // Stopping first ensures only one engine thread runs.
        stop(); // in case it is running

        go = true;
        mThread = new Thread(new MyRunnable());
        mThread.start();
    }

     /**
      * You can call this from another thread to stop the synth.
      */
    public void stop() {
        // go is cleared before the interrupt, so the loop ends even if take() is not waiting. join
        // waits at most 500 ms, and the reference is dropped either way.
        go = false;
        if (mThread != null) {
            try {
                mThread.interrupt();
                mThread.join(500);
            } catch (InterruptedException e) {
            }
            mThread = null;
        }
    }

    /**
     * Thread that implements the synthesis engine.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
      
        	try {
            	mAudioOutput.start(FRAME_RATE);
            	
            			onLoopStarted();
                    while (go) {
                		processMidiEvents();
                        generateBuffer();
                        generateByteBuffer();
                        mAudioOutput.write(mBuffer,0,SAMPLES_PER_FRAME * mFramesNeedWrite);
                        // Without setChanged, notifyObservers does not call update. Observers run
                        // on this thread, before mBuffer8 is overwritten.
                        setChanged();
                        notifyObservers();
                        onBufferCompleted(mFramesNeedWrite);
                    }
            } catch (Exception e) {
                Log.e(TAG, "SynthEngine background thread exception.", e);
            } finally {
                onLoopEnded();
                // Audio output is stopped however the loop exits, including by interrupt.
                mAudioOutput.stop();
            }
        }
    }
}
