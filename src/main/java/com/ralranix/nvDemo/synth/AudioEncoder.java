/*
 * Records PCM audio from SynthEngine into a WAV file. The constructor configures an AAC MediaCodec
 * and opens the output file. start() launches a thread that writes a 44-byte header, then drains
 * the queue that update() and putBuffer() fill. stop() ends that thread, closes the stream and
 * patches the two size fields in the header. The length counter and the queue are static, so every
 * instance shares them.
 */
package com.ralranix.nvDemo.synth;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Observer that queues 16 bit PCM byte buffers from a SynthEngine; a background thread writes them
 * after a WAV header with the given sample rate and channel count, and stop() patches the data
 * length into that header.
 */
public class AudioEncoder implements Observer  {
	
	private static final String LOG_TAG = "nv audio encode";
	private int TIMEOUT_USEC = 12000;
	
	private String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test.wav";
	private MediaCodec mEncoder;
	private BufferedOutputStream outputStream ;
	private volatile boolean mIsRunning = false;
	private Thread mEncoderThread;
	private static int audioQueueSize = 16;
	/**
	 * Static and bounded at 16 entries, so all instances share one queue. When it is full,
	 * putBuffer drops the oldest entry instead of blocking.
	 */
	private static ArrayBlockingQueue<byte[]> mAudioQueue =
		 new ArrayBlockingQueue<byte[]> (audioQueueSize);
	/**
	 * Counts the PCM bytes written after the header. Each run of the writer thread resets it, and
	 * setWavFileSize reads it once the thread has stopped.
	 */
	private static int mAudioDataLen = 0;
	private int mSampleRate;
	private int mChannel;
	
	
	@SuppressLint("NewApi")
	public AudioEncoder(int sampleRate,int channel){
		
		mSampleRate = sampleRate;
		mChannel = channel;
		setEncoder(sampleRate,channel);		
		
		createfile();		
	}
	
	@SuppressLint("NewApi")
	public AudioEncoder(int sampleRate,int channel,String fpath){
		mPath = fpath;
		
		mSampleRate = sampleRate;
		mChannel = channel;
		setEncoder(sampleRate,channel);
				
		createfile();		
	}
	
	/**
	 * Patches the header written in start(). Both size fields are little-endian 32-bit values. For
	 * 96000 data bytes, offset 40 gets 00 77 01 00 and offset 4 gets 96036 as 24 77 01 00.
	 */
	private void setWavFileSize(){
		// Refuses while the writer loop may still be adding to mAudioDataLen.
		if (mIsRunning) {
			Log.d(LOG_TAG, "The encoding thread is still running, can't change the WAV file!");
			return;
		}
		// Matches ".wav" anywhere in the path, not only as the extension.
		if (mPath.indexOf(".wav") == -1) {
			Log.d(LOG_TAG, "This is not a WAV file, no need to change the file size.");
			return;
		}
		
		RandomAccessFile tmpAudioFile = null;
		 try {
			 tmpAudioFile = new RandomAccessFile(mPath, "rw");  	
			  // "Subchunk2Size" field of the WAV header
			 tmpAudioFile.seek(40);
			 
		     tmpAudioFile.writeByte((byte) (mAudioDataLen & 0xff));
		     tmpAudioFile.writeByte((byte) ((mAudioDataLen >> 8) & 0xff));
		     tmpAudioFile.writeByte((byte) (( mAudioDataLen >> 16) & 0xff));
		     tmpAudioFile.writeByte((byte) ((mAudioDataLen >> 24) & 0xff));
		     // "ChunkSize" field: the 36 header bytes after it plus the data.
		     tmpAudioFile.seek(4);
		     tmpAudioFile.writeByte((byte) ((mAudioDataLen + 36) & 0xff));
		     tmpAudioFile.writeByte((byte) (((mAudioDataLen + 36) >> 8) & 0xff));
		     tmpAudioFile.writeByte((byte) (((mAudioDataLen + 36) >> 16) & 0xff));
		     tmpAudioFile.writeByte((byte) (((mAudioDataLen + 36) >> 24) & 0xff));
		        
		     } catch (Exception e){
		          e.printStackTrace();
		     } finally {
		         try {
		    	 	// If the RandomAccessFile could not be opened, this is still null, and the
		    	 	// resulting exception is caught below.
		    	 	tmpAudioFile.close();
		         } catch (Exception e) {
		        	e.printStackTrace();
		         }
		     }
	}
	
	private void setEncoder(int sampleRate,int channel){
		
		try {
			//Build encoder
			mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channel);
		format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
		format.setInteger(MediaFormat.KEY_BIT_RATE, 64 * 1024);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		
	}
		
	
	private void createfile(){
		File file = new File(mPath);
		if(file.exists()){
			// A file already at the path is replaced. If opening fails, outputStream stays null
			// and start() returns without recording.
			file.delete();
		}
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
		} catch (Exception e){ 
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	private void stopEncoder(){
		try {
			mEncoder.stop();
			mEncoder.release();
		} catch (Exception e){ 
			e.printStackTrace();
		}
	}
	
	public void stop(){
		// Clearing the flag ends the writer loop within one poll timeout. join then waits, so no
		// write overlaps the close below.
		mIsRunning = false;
		if (mEncoderThread != null) {
			try {
				mEncoderThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (outputStream == null) {
			stopEncoder();
			return;
		}
			// Flush and close before patching. Bytes still held in the buffer, including the
			// header, would otherwise reach the file after setWavFileSize has reopened it and
			// could overwrite the patched fields.
			try {
				stopEncoder();
				try {
					outputStream.flush();
				} finally {
					outputStream.close();
				}
				setWavFileSize();	
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}

	public void putBuffer(byte[] buffer){
	 	// With capacity 16, a 17th buffer pushes out the oldest one, so the SynthEngine thread
	 	// calling update is not blocked by a slow writer.
	 	if (mAudioQueue.size() >= audioQueueSize) {
		 	  mAudioQueue.poll();
		}
		 
		mAudioQueue.add (buffer);
	}
	@Override
	public void update(Observable object, Object argument) {
		// The cast throws for any observable that is not a SynthEngine. getAudioByteBuffer returns
		// a copy, so the next render does not overwrite the queued array.
		SynthEngine inputSource = (SynthEngine)object;
		putBuffer(inputSource.getAudioByteBuffer());
		
	}
	 
	/**
	 * Fills the first 7 bytes of packet. packetLen is spread over a 13-bit field: bits above 10 go
	 * into byte 3, bits 3 to 10 into byte 4, and the low 3 bits into the top of byte 5. For
	 * packetLen 1000, bytes 3, 4 and 5 become 0x80, 125 and 0x1F.
	 */
	public void addADTStoPacket(byte[] packet, int packetLen) {
	     int profile = 2; // AAC LC
	     int freqIdx = 3; // 48KHz
	     int chanCfg = 2; // CPE
	     packet[0] = (byte) 0xFF;
	     packet[1] = (byte) 0xF9;
	     packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
	     packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
	     packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
	     packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
	     packet[6] = (byte) 0xFC;
	}
	 	 	
	public void start() {		
		// Requires the file that the constructor opened.
		if (outputStream == null) {
			Log.d(LOG_TAG, "The output file is not open, recording not started.");
			return;
		}
		Thread EncoderThread = new Thread(new Runnable() {
			@SuppressLint("NewApi") @Override
			public void run() {					
				// Reset here so a restart counts only its own data.
				mAudioDataLen = 0;
				// WAV header: the given sample rate and channel count, 16 bit PCM
				int byteRate = mSampleRate * mChannel * 2;
				byte[] mWaveHeader = {
					  	   0x52, 0x49, 0x46, 0x46,
						   /*ChunkID*/ 
					  	   (byte) 0xd4, (byte) 0x82, 0x39, 0x02, 
					  	   /*ChunkSize*/
					  	   0x57, 0x41, 0x56, 0x45, 
					  	   /*Format*/
					  	   0x66, 0x6d, 0x74, 0x20, 
					  	   /*Subchunk1ID*/
					  	   0x10, 0x00, 0x00, 0x00, 
					  	   /*Subchunk1Size*/
					  	   0x01, 
					  	   /*AudioFormat = 1 for Pcm */
					  	   0x00,
					  	   /*NumChannels: 0x01 for mono, 0x02 stereo*/
					  	   (byte) mChannel, 0x00,
					  	   (byte) mSampleRate, (byte) (mSampleRate >> 8), (byte) (mSampleRate >> 16), (byte) (mSampleRate >> 24),
					  	   (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
					  	   (byte) (mChannel * 2), 0x00, 0x10,
					  	   /*BitsPerSample = 16*/
					  	   0x00,
					  	   0x64, 0x61, 0x74, 0x61,
					  	   (byte) 0xb0, (byte) 0x82, 0x39, 0x02
					};
				
				try {
					mEncoder.start();
					outputStream.write(mWaveHeader, 0, mWaveHeader.length);
					while (mIsRunning) {
						 // Waits at most 2.5 ms, since the unit is microseconds. On timeout, a
						 // zero-filled 480-byte buffer is written instead, so the data length
						 // keeps growing while no audio arrives.
						 byte[] input = mAudioQueue.poll(2500, TimeUnit.MICROSECONDS);
						 if(input == null) input = new byte[960/2];
                         mAudioDataLen += input.length;
						 outputStream.write(input, 0, input.length);
						
					}
				} catch (Exception e) {
				      e.printStackTrace();
				}				
			}
		});
		// Set before the thread starts, so its first loop check already sees true.
		mIsRunning = true;
		mEncoderThread = EncoderThread;
		EncoderThread.start();		
	}	
}
