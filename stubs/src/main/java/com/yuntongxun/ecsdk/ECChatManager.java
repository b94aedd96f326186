// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): sending goes through the local IM relay (see ECDevice); voice recording uses MediaRecorder.
package com.yuntongxun.ecsdk;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ECChatManager {

    /** Longest recording; onRecordingTimeOut fires when it is reached. */
    private static final int MAX_RECORD_MS = 60000;

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    private MediaRecorder recorder;
    private Timer amplitudeTimer;
    private long recordStart;

    ECChatManager() {
    }

    /**
     * Fills in the sender fields and hands the message to the IM relay on a worker thread (a voice message's file is
     * uploaded and its body given the download URL), then reports SUCCESS, or FAILED with the relay's error.
     */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        if (message.getMsgId() == null) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        if (message.getForm() == null) {
            message.setForm(ECDevice.getUserId());
        }
        if (message.getSessionId() == null) {
            message.setSessionId(message.getTo());
        }
        if (message.getMsgTime() == 0) {
            message.setMsgTime(System.currentTimeMillis());
        }
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        ECDevice.execute(new Runnable() {
            @Override
            public void run() {
                ECError error;
                try {
                    if (message.getBody() instanceof ECVoiceMessageBody) {
                        ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
                        byte[] data = Files.readAllBytes(new File(body.getLocalUrl()).toPath());
                        JSONObject answer = ECDevice.call(ECDevice.session(), "send", ECDevice.form("to", message.getTo(),
                                "msgId", message.getMsgId(), "type", "VOICE"), data);
                        body.setRemoteUrl(answer.optString("url"));
                    } else {
                        ECDevice.call(ECDevice.session(), "send", ECDevice.form("to", message.getTo(),
                                "msgId", message.getMsgId(), "type", "TXT",
                                "text", ((ECTextMessageBody) message.getBody()).getMessage()), null);
                    }
                    message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                    error = new ECError(200, "ok");
                } catch (ECDevice.RelayException e) {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    error = e.error();
                } catch (IOException e) {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    error = new ECError(ECDevice.NO_SERVER, String.valueOf(e));
                }
                if (listener != null) {
                    final ECError result = error;
                    ECDevice.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSendMessageComplete(result, message);
                        }
                    });
                }
            }
        });
    }

    /** Records AMR from the microphone into the body's file. */
    public synchronized void startVoiceRecording(ECVoiceMessageBody body, final OnRecordTimeoutListener listener) {
        stopRecorder();
        final MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(body.getLocalUrl());
            r.setMaxDuration(MAX_RECORD_MS);
            r.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        final long duration = SystemClock.elapsedRealtime() - recordStart;
                        synchronized (ECChatManager.this) {
                            if (recorder == mr) {
                                stopRecorder();
                            }
                        }
                        ECDevice.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRecordingTimeOut(duration);
                            }
                        });
                    }
                }
            });
            r.prepare();
            r.start();
        } catch (IOException e) {
            r.release();
            throw new IllegalStateException("cannot record to " + body.getLocalUrl(), e);
        } catch (RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        recordStart = SystemClock.elapsedRealtime();
        amplitudeTimer = new Timer();
        amplitudeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final double amplitude;
                synchronized (ECChatManager.this) {
                    if (recorder != r) {
                        return;
                    }
                    // getMaxAmplitude runs 0..32767; the listener takes 0..100.
                    try {
                        amplitude = r.getMaxAmplitude() * 100.0 / 32768;
                    } catch (IllegalStateException e) {
                        return;
                    }
                }
                ECDevice.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordingAmplitude(amplitude);
                    }
                });
            }
        }, 100, 100);
    }

    public synchronized void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        stopRecorder();
        if (listener != null) {
            ECDevice.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordingComplete();
                }
            });
        }
    }

    private void stopRecorder() {
        if (amplitudeTimer != null) {
            amplitudeTimer.cancel();
            amplitudeTimer = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet; the file is then empty.
            }
            recorder.release();
            recorder = null;
        }
    }
}
