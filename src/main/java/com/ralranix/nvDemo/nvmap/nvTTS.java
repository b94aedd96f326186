/*
 * Wraps a speech synthesizer for spoken output. nvInitTTS builds the player, sets speed, volume
 * and model-path options, registers a listener that logs events and toasts errors, then
 * initialises it. nvSpeak, stop and release do nothing until nvInitTTS has run, while
 * setVoiceSpeed needs the player to exist already.
 */
package com.ralranix.nvDemo.nvmap;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechSynthesizerListener;

import java.io.File;

public class nvTTS
{
	private Context context;
	private final String appKey = "YOUR_APP_KEY";
	private final String secret = "YOUR_APP_SECRET";
	private final String mFrontendModel = "/storage/emulated/0/Download/Browser/frontend_model";
	private final String mBackendModel = "/storage/emulated/0/Download/Browser/backend_lzl";

	public nvTTS(Context cxt){context = cxt;}

	public SpeechSynthesizer mTTSPlayer;
	public void nvSpeak(String tts)
	{
		if(mTTSPlayer != null)
			mTTSPlayer.playText(tts);
	}
	public void stop()
	{
		if(mTTSPlayer != null)
			mTTSPlayer.stop();
	}
	public void release()
	{
		if(mTTSPlayer != null)
			mTTSPlayer.release(2401, null);
	}
	/**
	 * Clamps the value into 0 to 100 before passing it on, so 150 becomes 100 and -5 becomes 0.
	 */
	public void setVoiceSpeed(int speed)
	{
		if (speed > 100)
			speed = 100;
		else if (speed < 0)
			speed = 0;

		mTTSPlayer.setOption(2001, speed);
	}

	public void nvInitTTS(int speed)
	{
		mTTSPlayer = new SpeechSynthesizer(context, appKey, secret);

		mTTSPlayer.setOption(2020, 1);
		setVoiceSpeed(speed);
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Volume is read once from the music stream at init, so later volume changes are not
		// passed to the player.
		mTTSPlayer.setOption(2003, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		File modelFile = new File(mFrontendModel);
		// A missing model file only shows a toast; setup continues with the same path.
		if (!modelFile.exists()) {
			toastMessage("文件："+mFrontendModel+"不存在，请将assets下相关文件拷贝到SD卡指定目录！");
		}
		modelFile = new File(mBackendModel);
		if (!modelFile.exists()) {
			toastMessage("文件："+mBackendModel+"不存在，请将assets下相关文件拷贝到SD卡指定目录！");
		}
		// frontend and backend model paths
		mTTSPlayer.setOption(2030, mFrontendModel);
		mTTSPlayer.setOption(2031, mBackendModel);
		mTTSPlayer.setTTSListener(new SpeechSynthesizerListener() {

			@Override
			public void onEvent(int type) {
				// Events are only logged, and codes not listed are ignored.
				switch (type) {
					case 2101:
						Utils.Log_d("TTS [onEvent] onInitFinish");
						break;
					case 2102:
						Utils.Log_d("TTS [onEvent] beginSynthesizer");
						break;
					case 2103:
						Utils.Log_d("TTS [onEvent] endSynthesizer");
						break;
					case 2104:
						Utils.Log_d("TTS [onEvent] beginBuffer");
						break;
					case 2105:
						Utils.Log_d("TTS [onEvent] bufferReady");
						break;
					case 2106:
						Utils.Log_d("TTS [onEvent] onPlayBegin");
						break;
					case 2107:
						Utils.Log_d("TTS [onEvent] onPlayEnd");
						break;
					case 2108:
						Utils.Log_d("TTS [onEvent] pause");
						break;
					case 2109:
						Utils.Log_d("TTS [onEvent] resume");
						break;
					case 2111:
						Utils.Log_d("TTS [onEvent] stop");
						break;
					case 2112:
						Utils.Log_d("TTS [onEvent] release");
						break;

					default:
						break;
				}
			}

			@Override
			public void onError(int type, String errorMSG) {
				Utils.Log_d("onError");
				toastMessage(errorMSG);
			}
		});

		// Runs last so that the options and the listener are already in place.
		mTTSPlayer.init("");
	}

	private void toastMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
