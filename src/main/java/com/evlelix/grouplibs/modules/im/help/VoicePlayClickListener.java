/*
 * Plays one voice clip per listener through a new MediaPlayer, and a second click on the same
 * listener stops it. The two static fields are shared by every instance and record whether
 * anything is playing and which listener owns it. onClick stops the current owner before starting
 * a new clip, and stopPlayVoice clears the shared state only when called on the owner. Preparation
 * is asynchronous: playback begins in the prepared callback, and both completion and error end in
 * stopPlayVoice, which releases the player.
 */
package com.evlelix.grouplibs.modules.im.help;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.evlelix.grouplibs.common.utils.UtilLog;

import java.io.IOException;

/**
 * 点击播放一条语音消息（本地文件路径或网络地址），再点一次停止。
 * 同一时间只播放一条：开始播放新的一条时先停止正在播放的那条。
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * 当前是否有语音在播放
     */
    public static boolean isPlaying = false;

    /**
     * 正在播放的那条语音的监听器
     */
    public static VoicePlayClickListener currentPlayListener = null;

    /**
     * 语音的本地路径或网络地址
     */
    private final String voicePath;

    private MediaPlayer mediaPlayer;

    public VoicePlayClickListener(String voicePath) {
        this.voicePath = voicePath;
    }

    @Override
    public void onClick(View v) {
        // A second click on the listener that owns playback turns it off instead of restarting the
        // clip.
        if (isPlaying && currentPlayListener == this) {
            stopPlayVoice();
            return;
        }
        // Any other listener that is playing or still preparing is stopped first, so only one clip
        // sounds at a time.
        if (isPlaying && currentPlayListener != null) {
            currentPlayListener.stopPlayVoice();
        }
        playVoice();
    }

    private void playVoice() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(voicePath);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            UtilLog.e("cannot play voice " + voicePath, e);
            // No callback will ever reach stopPlayVoice for this player, so it is released here.
            // The shared state stays as it is, and whatever onClick stopped remains stopped.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoice();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayVoice();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // These are set before prepareAsync. A click during preparation is then already treated as
        // a click on the playing clip and stops it.
        isPlaying = true;
        currentPlayListener = this;
        mediaPlayer.prepareAsync();
    }

    /**
     * 停止播放并释放播放器
     */
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 还没准备好时 stop 会抛出，直接释放即可
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A listener that is no longer the owner must not clear state that now belongs to another
        // listener.
        if (currentPlayListener == this) {
            isPlaying = false;
            currentPlayListener = null;
        }
    }
}
