/*
 * Stateless static helpers with no shared fields. One plays a bundled sound through MediaPlayer,
 * and two estimate AMR voice length from byte counts, with calculateVoiceTime delegating to
 * calculateVoiceTimeByLenth. The rest hash text and map SDK enums to display text.
 */
package com.evlelix.grouplibs.common.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECNetworkType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 即时通讯用到的小工具：提示音、语音时长、md5、对方设备和网络的文字说明
 */
public class DemoUtils {

    /** AMR 文件头 "#!AMR\n" 的字节数 */
    private static final int AMR_HEADER_LENGTH = 6;
    /** AMR-NB 12.2kbps：每 20 毫秒一帧 32 字节，即每秒 1600 字节 */
    private static final int AMR_BYTES_PER_SECOND = 1600;

    /**
     * 播放 assets 里的提示音，播完释放
     *
     * @param assetPath assets 下的路径，如 "sound/voice_message_sent.mp3"
     */
    public static void playNotifycationMusic(Context context, String assetPath) throws IOException {
        // openFd throws IOException when the asset is missing, before any player exists.
        AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.prepare();
        } catch (IOException e) {
            // When setup fails, the player is released before the exception propagates, so no
            // native player is left behind.
            player.release();
            throw e;
        } finally {
            // The player no longer needs the descriptor once setDataSource has returned, so it is
            // closed on both paths.
            fd.close();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player when playback ends, so each call cleans up its own instance.
                mp.release();
            }
        });
        player.start();
    }

    /**
     * 由 AMR 语音的字节数算时长（秒，四舍五入）
     */
    public static int calculateVoiceTimeByLenth(long fileLenth) {
        // Example: 16006 bytes leave 16000 of audio, and (16000 + 800) / 1600 = 10 seconds. 2406
        // bytes give (2400 + 800) / 1600 = 2, so 1.5 seconds rounds up.
        long data = fileLenth - AMR_HEADER_LENGTH;
        // Empty or header-only input, and negative lengths, give 0.
        if (data <= 0) {
            return 0;
        }
        return (int) ((data + AMR_BYTES_PER_SECOND / 2) / AMR_BYTES_PER_SECOND);
    }

    /**
     * AMR 语音文件的时长（秒），文件不存在为 0
     */
    public static int calculateVoiceTime(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return calculateVoiceTimeByLenth(file.length());
    }

    /**
     * 32 位小写十六进制的 md5
     */
    public static String md5(String value) {
        try {
            // A fixed UTF-8 encoding makes the hash the same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking removes sign extension, so byte -1 gives "ff" and byte 10 gives "0a";
                // each byte yields exactly two digits.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 对方登录所用设备的说明
     */
    public static String getDeviceWithType(ECDeviceType deviceType) {
        // Checked first because a switch on a null enum throws NullPointerException.
        if (deviceType == null) {
            return "未知设备";
        }
        switch (deviceType) {
            case ANDROID_PHONE:
                return "安卓手机";
            case ANDROID_PAD:
                return "安卓平板";
            case IPHONE:
                return "苹果手机";
            case IPAD:
                return "iPad";
            case PC:
                return "电脑";
            case WEB:
                return "网页";
            // Covers any other value of the SDK enum.
            default:
                return "未知设备";
        }
    }

    /**
     * 对方所用网络的说明
     */
    public static String getNetWorkWithType(ECNetworkType networkType) {
        if (networkType == null) {
            return "未知网络";
        }
        switch (networkType) {
            case WIFI:
                return "WIFI";
            case MOBILE:
                return "移动网络";
            default:
                return "未知网络";
        }
    }
}
