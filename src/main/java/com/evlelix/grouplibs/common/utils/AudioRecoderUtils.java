/*
 * Drives one MediaRecorder session at a time. startRecord creates it, pauseRecord and resumeRecord
 * toggle paused, and the session ends either with stopRecord followed by releaseUtil, or with
 * cancelRecord alone. While recording and not paused, a main-thread Handler reruns updateStatus,
 * so listener callbacks arrive on the main thread. Elapsed time is kept as recordedTime for
 * finished segments plus the running span since segmentStart. A null mediaRecorder means no
 * session, and pause, resume and stop return early in that case.
 */
package com.evlelix.grouplibs.common.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 录音工具：用 MediaRecorder 把麦克风录成 AAC（.m4a）文件，可暂停、继续、取消。
 * 录音中每 100 毫秒回调一次音量（分贝）和已录时长（毫秒，不含暂停的时间）。
 */
public class AudioRecoderUtils {

    private static final int UPDATE_INTERVAL = 100;

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   当前音量（分贝）
         * @param time 已录时长（毫秒）
         */
        void onUpdate(double db, long time);

        /**
         * 录音结束
         *
         * @param filePath 录音文件路径
         */
        void onStop(String filePath);
    }

    private final Context context;
    /**
     * Uses the main looper, so updateStatus and therefore onUpdate run on the UI thread whatever
     * thread starts recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private File file;
    private OnAudioStatusUpdateListener listener;

    private boolean paused;
    /** 之前各段已录的时长 */
    private long recordedTime;
    /** 当前这一段开始的时刻 */
    private long segmentStart;

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            // Ends the polling chain once the recorder is released or paused; resumeRecord posts
            // it again.
            if (mediaRecorder == null || paused) {
                return;
            }
            if (listener != null) {
                // getMaxAmplitude reports the peak since its previous call, so each tick gives the
                // peak of roughly the last interval.
                int amplitude = mediaRecorder.getMaxAmplitude();
                // For example, amplitude 1000 gives 20 × 3 = 60 dB. Values of 0 or 1 give 0, which
                // also keeps log10(0) from producing negative infinity.
                double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
                listener.onUpdate(db, getRecordTime());
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public AudioRecoderUtils(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录音，录到缓存目录下的新文件。没有录音权限或麦克风被占用时只记日志。
     */
    public void startRecord() {
        File dir = FileAccessor.getVoicePathName();
        // When the shared voice folder is not available, the app's cache directory is used.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The timestamped name gives each recording its own file.
        file = new File(dir, System.currentTimeMillis() + ".m4a");
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Mono, 16 kHz sampling, 32 kbit/s AAC.
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            UtilLog.e("startRecord failed: " + e, e);
            // Releasing and nulling on failure turns later pause, resume and stop calls into
            // no-ops, while file still holds the new path.
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        paused = false;
        // Timing state is reset only after start succeeds.
        recordedTime = 0;
        segmentStart = SystemClock.elapsedRealtime();
        handler.post(updateStatus);
    }

    public void pauseRecord() {
        if (mediaRecorder == null || paused) {
            return;
        }
        try {
            mediaRecorder.pause();
        } catch (IllegalStateException e) {
            UtilLog.e("pauseRecord failed: " + e, e);
            return;
        }
        // State changes only after pause succeeds, so a failed pause leaves the timing as it was.
        // Example: a segment started at 5000 ms and paused at 7000 ms, with recordedTime 3000,
        // leaves recordedTime at 5000.
        paused = true;
        recordedTime += SystemClock.elapsedRealtime() - segmentStart;
        handler.removeCallbacks(updateStatus);
    }

    public void resumeRecord() {
        if (mediaRecorder == null || !paused) {
            return;
        }
        try {
            mediaRecorder.resume();
        } catch (IllegalStateException e) {
            UtilLog.e("resumeRecord failed: " + e, e);
            return;
        }
        paused = false;
        segmentStart = SystemClock.elapsedRealtime();
        handler.post(updateStatus);
    }

    /**
     * 已录时长（毫秒），不含暂停的时间
     */
    private long getRecordTime() {
        // Example: 3000 ms recorded before a pause, then 500 ms since resuming, gives 3500.
        return paused ? recordedTime : recordedTime + SystemClock.elapsedRealtime() - segmentStart;
    }

    /**
     * 结束录音，返回录好的文件；没有录到内容时返回 null。之后用 releaseUtil 释放录音器。
     */
    public File stopRecord() {
        // Polling stops first, so no onUpdate arrives after onStop.
        handler.removeCallbacks(updateStatus);
        if (mediaRecorder == null) {
            return null;
        }
        boolean ok = stopRecorder();
        // A recording too short for stop leaves an unusable file, which is deleted.
        if (!ok && file != null) {
            file.delete();
        }
        File result = ok && file != null && file.exists() ? file : null;
        // onStop fires only when a file is returned.
        if (result != null && listener != null) {
            listener.onStop(result.getAbsolutePath());
        }
        return result;
    }

    /**
     * 释放录音器，返回录音文件的大小说明（如 "35.2K"、"1.3M"），没有文件时为 "0K"
     */
    public String releaseUtil() {
        handler.removeCallbacks(updateStatus);
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        String fileSize = "0K";
        if (file != null && file.exists()) {
            DecimalFormat df = new DecimalFormat("0.0");
            // Sizes up to one megabyte are shown in K, so 36045 bytes gives "35.2K" and exactly
            // 1048576 bytes gives "1024.0K"; larger sizes use M.
            if (file.length() <= 1024 * 1024) {
                fileSize = df.format((double) file.length() / 1024) + "K";
            } else {
                fileSize = df.format((double) file.length() / 1024 / 1024) + "M";
            }
        }
        return fileSize;
    }

    /**
     * 取消录音：停止、释放并删除文件
     */
    public void cancelRecord() {
        handler.removeCallbacks(updateStatus);
        if (mediaRecorder != null) {
            // The result is ignored because the file is deleted either way.
            stopRecorder();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (file != null && file.exists()) {
            file.delete();
        }
        // Clearing file makes a later releaseUtil report "0K".
        file = null;
    }

    /**
     * 停止录音器；录的时间太短时 MediaRecorder.stop 会抛异常，此时返回 false
     */
    private boolean stopRecorder() {
        try {
            // 暂停中也可以直接停止
            mediaRecorder.stop();
            return true;
        } catch (RuntimeException e) {
            UtilLog.e("stopRecord failed: " + e, e);
            return false;
        } finally {
            // Reset on success and failure alike, so the next session starts unpaused.
            paused = false;
        }
    }
}
