/*
 * Runs one recording session in which a Chronometer and AudioRecoderUtils are kept in step.
 * onCreate starts the timer and, once permissions allow, the recorder; the stop button pauses or
 * resumes both together. Done pauses both and checks the shown time: under 30 seconds a dialog
 * offers to resume or discard, otherwise stopBack builds the result and finishes, as it also does
 * when the timer text reaches 05:00. A full wake lock is held between onResume and onPause so the
 * screen stays on while recording.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.AudioRecoderUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Records one voice clip as soon as the screen opens and the audio and storage permissions are
 * granted. Done returns the file, the shown time and the length string with RESULT_OK; cancel or
 * back discards the recording and returns no data.
 */
public class VoiceRecordActivity extends Activity {


    @BindView(R.id.imageButton_voice_record_cancle)
    ImageView imageButtonVoiceRecordCancle;
    @BindView(R.id.voice_record_time_textview)
    Chronometer voiceRecordTimeTextview;
    @BindView(R.id.imageButton_voice_record_stop)
    ImageView imageButtonVoiceRecordStop;
    @BindView(R.id.imageButton_voice_record_done)
    ImageView imageButtonVoiceRecordDone;

    /**
     * True while the recording is paused, when the stop button shows 继续; setResumeStatus flips it
     * and redraws the button, so the icon and label follow this flag.
     */
    private boolean isResume;

    //录音工具类
    private AudioRecoderUtils mAudioRecoderUtils;
    //常亮
    private PowerManager powerManager = null;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so each acquire is
     * matched by one release.
     */
    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.voice_record);
        ButterKnife.bind(this);

        setTitle("");
        // isResume is still false here, so the button starts labelled 暂停.
        imageButtonVoiceRecordStop.setContentDescription(isResume ? "继续" : "暂停");
        // A base at the current uptime makes the display start at 00:00; format "%s" shows only
        // the elapsed time, MM:SS under an hour.
        voiceRecordTimeTextview.setBase(SystemClock.elapsedRealtime());
        voiceRecordTimeTextview.start();
        voiceRecordTimeTextview.setFormat("%s");
        voiceRecordTimeTextview.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                String textTime = voiceRecordTimeTextview.getText().toString();
                // The tick compares the displayed text, so the limit is hit the second 05:00
                // shows, 300 seconds of shown time; paused time is not counted because the base is
                // moved on each resume.
                if("05:00".equals(textTime)){
                    ToastUtils.info_delayed(VoiceRecordActivity.this,"录音时间已经超过5分钟，已结束录音");
                    stopBack(textTime);
                }
            }
        });

        mAudioRecoderUtils = new AudioRecoderUtils(VoiceRecordActivity.this);
        // Recording starts once the permissions are granted: at once when they already are, else
        // from the answer to the request. The listener below ignores updates and stop events, so
        // the result is built only in stopBack.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission
                    .with(this)
                    .requestCode(101)
                    .permission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)
                    .callback(new PermissionListener() {

                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            mAudioRecoderUtils.startRecord();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            //nothing to do
                        }
                    })
                    .send();
        } else {
            mAudioRecoderUtils.startRecord();
        }
        // 录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            @Override
            public void onUpdate(double db, long time) {
                //nothing to do
            }

            @Override
            public void onStop(String filePath) {
                //nothing to do
            }
        });

        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Lock");

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the acquire in onResume, so the lock is not held while the activity is in the
        // background.
        wakeLock.release();
    }
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder however the screen ends. The file is kept: stopBack has handed it
        // to the caller, and cancel and back have deleted it already.
        mAudioRecoderUtils.releaseUtil();
    }
    /**
     * Shared by the back key and the cancel button: the timer is stopped and the recording
     * cancelled before the default handling finishes the activity, which leaves the result at
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        voiceRecordTimeTextview.stop();
        mAudioRecoderUtils.cancelRecord();
        super.onBackPressed();
    }

    /**
     * Toggles between paused and recording and sets the stop button's icon (icon_off when paused,
     * icon_tape when recording) and its label to match.
     */
    private void setResumeStatus() {
        isResume = !isResume;
        imageButtonVoiceRecordStop.setImageResource(isResume ? R.mipmap.icon_off : R.mipmap.icon_tape);
        imageButtonVoiceRecordStop.setContentDescription(isResume ? "继续" : "暂停");
    }

    @OnClick({R.id.imageButton_voice_record_cancle, R.id.imageButton_voice_record_stop, R.id.imageButton_voice_record_done})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imageButton_voice_record_cancle) {
            onBackPressed();
        } else if (id == R.id.imageButton_voice_record_stop) {
            setResumeStatus();
            if (isResume) {
                // Now paused: the timer is stopped first so its text freezes at the paused time.
                voiceRecordTimeTextview.stop();
                mAudioRecoderUtils.pauseRecord();
            } else {
                // Resuming: the base is rebuilt from the frozen text, e.g. 01:30 gives base = now
                // - 90000 ms, so counting continues from 01:30.
                String textTime = voiceRecordTimeTextview.getText().toString();
                voiceRecordTimeTextview.setBase(convertStrTimeToLong(textTime));
                voiceRecordTimeTextview.start();
                mAudioRecoderUtils.resumeRecord();
            }
        } else if (id == R.id.imageButton_voice_record_done) {
            // Forcing false before the toggle always leaves isResume true (paused), so the
            // dialog's continue can toggle back to recording.
            isResume = false;
            setResumeStatus();
            voiceRecordTimeTextview.stop();
            mAudioRecoderUtils.pauseRecord();
            String textString = voiceRecordTimeTextview.getText().toString();
            // Whole milliseconds from the frozen text; e.g. 00:29 gives 29000, below the 30000
            // minimum, so the dialog is shown.
            long tiemCommon = convertStrTimeForCompare(textString);
            if (tiemCommon < 30000) {
                DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                    @Override
                    public void onLeftClick() {
                        // Continue: undo the paused state and resume timer and recorder from the
                        // shown time, as the stop button does.
                        cancel();
                        setResumeStatus();
                        String textTime = voiceRecordTimeTextview.getText().toString();
                        voiceRecordTimeTextview.setBase(convertStrTimeToLong(textTime));
                        voiceRecordTimeTextview.start();
                        mAudioRecoderUtils.resumeRecord();
                    }

                    @Override
                    public void onRightClick() {
                        // End: the recording is discarded and the activity finishes without a
                        // result.
                        cancel();
                        mAudioRecoderUtils.cancelRecord();
                        finish();
                    }
                };
                dmAlertDialog.showNormalStyle("继续", "结束", "您的录音时间没有达到30秒，不可提交，点击继续将继续录制，结束将取消本次录音");
                dmAlertDialog.show();
            } else {
                stopBack(textString);
            }
        }
    }


    /**
     * Builds the result for the caller: stopRecord yields the recorded File, releaseUtil returns
     * the length string, and the shown MM:SS goes in as voiceRecordTiem; the File is stored as a
     * Serializable extra.
     */
    private void stopBack(String textString) {
        File voiceFile = mAudioRecoderUtils.stopRecord();
        String voiceLenth =  mAudioRecoderUtils.releaseUtil();
        Intent intent = new Intent();
        intent.putExtra("voiceRecordTiem", textString);
        intent.putExtra("voiceFile", voiceFile);
        intent.putExtra("voiceLenth", voiceLenth);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 根据文件类型提供文件大小
     * @param finalFile   最终生成文件
     */
    private String getFileSize(File finalFile){
        // A null or missing file returns this default.
        String fileSize ="0K";
        if (finalFile!=null && finalFile.exists()) {
            DecimalFormat df = new DecimalFormat("#.0");
            // Up to 1048576 bytes the size is given in K, above that in M, with one decimal: 2048
            // bytes gives "2.0K", exactly 1048576 gives "1024.0K", 3145728 gives "3.0M", and 512
            // gives ".5K" because "#.0" drops a leading zero.
            if(finalFile.length()<=1024*1024){
                fileSize ="" + df.format((double) finalFile.length() / 1024)+"K";
            }else{
                fileSize ="" + df.format((double) finalFile.length() / 1024 /1024)+"M";
            }
        }
        return fileSize;
    }
    /**
     * 字符串时间转毫秒数
     * 为了指定Chronometer已经开始计时原来系统启动到当前的毫秒数
     * @param strTime mm:ss
     * @return
     */
    protected long convertStrTimeToLong(String strTime) {
        String[] timeArry = strTime.split(":");
        long longTime = Integer.parseInt(timeArry[0]) * 1000 * 60 + Integer.parseInt(timeArry[1]) * 1000;

        // Subtracting gives the uptime at which a timer now showing strTime would have started,
        // which is what setBase needs; anything finer than whole seconds is not in the text, so it
        // is not carried over.
        return SystemClock.elapsedRealtime() - longTime;
    }

    /**
     * 字符串时间转毫秒数
     * @param strTime mm:ss
     * @return
     */
    protected long convertStrTimeForCompare(String strTime) {
        String[] timeArry = strTime.split(":");
        // Same MM:SS parse without the uptime offset, e.g. 01:05 gives 65000.
        return Integer.parseInt(timeArry[0]) * 1000 * 60 + Integer.parseInt(timeArry[1]) * 1000;
    }
}
