/*
 * Plays short notification sounds from raw resources through one shared SoundPool. The pool is
 * created on first use with a listener that plays any sample as soon as it finishes loading, so a
 * sound's first request loads it and plays it later. Later requests for the same resource play the
 * cached sample id right away.
 */
package com.evlelix.grouplibs.common.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;

/**
 * @Description 提示音工具箱
 */
public class EffectHelper {

	public static SoundPool pool;

	/**
	 * Maps a raw resource id to its SoundPool sample id; a missing key reads as 0, which means
	 * "not loaded yet".
	 */
	private static final SparseIntArray sampleIds = new SparseIntArray();

	private static void playTip(int rawResId) {
		if (pool == null) {
			// Up to 10 simultaneous streams on the system audio stream.
			pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					soundPool.play(sampleId, 1, 1, 0, 0, 1);
				}
			});
		}
		int loaded = sampleIds.get(rawResId);
		if (loaded != 0) {
			pool.play(loaded, 1, 1, 0, 0, 1);
			return;
		}
		final int sid = pool.load(DMGroupApp.getInstance().getAppContext(),
				rawResId, 0);
		// The id is cached at once even though loading is asynchronous; this first playback
		// happens in the load-complete listener.
		sampleIds.put(rawResId, sid);

	}

	/**
	 * 播放提示音
	 */
	public static void playPrompt() {
		playTip(R.raw.dm);
	}

	/**
	 * 播放提示音
	 */
	public static void playFriendApplicationPrompt() {
		playTip(R.raw.fapplication);
	}

	/**
	 * 播放提示音：发语音成功
	 */
	public static void playVoiceSeccess() {
		playTip(R.raw.sucess_voice);
	}

	/**
	 * 播放提示音：结束
	 */
	public static void playEnd() {
		playTip(R.raw.end_tone);
	}
	//播放提示音：开始
	public static void playStart() {
		playTip(R.raw.start_tone);
	}
}
