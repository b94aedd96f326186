/*
 * Drives a USB camera device and turns its frames into processed images and audio warnings.
 * USBMonitor callbacks handle attach, connect, disconnect and detach, and onConnect opens the
 * camera on EXECUTER and asks for the serial number and firmware version. The device answers
 * through mIExtRespCallback, which also carries button presses, sleep and wake results and
 * calibration ROM results. Each frame enters mIFrameCallback, passes the device check in
 * presentConfirmDialog, and is then handed to NativePart according to mode; the rendered buffer is
 * copied into a bitmap shown on a view. processAudio stores the latest native decision in fields,
 * and mAudioTimerRunable reads them every 40 ms to play tones and speak tips. Callers set a
 * context with init or checkContext, then use startPerceptive, stopPerceptive and destory or
 * clearContext.
 */
package com.ralranix.ieye.activity.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.activity.util.location.IEyeMapHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.RegisterDeviceRequest;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.FileUtil;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.synth.nvAudio;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;
import com.orhanobut.logger.Logger;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IExtRespCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * One shared instance holds all device, frame and audio state; the executor, the camera resolution
 * and the display buffer are static and shared by every instance.
 */
public class IEyePerceptiveHelper {

    /**
     * Created lazily by getInstance and set back to null by clearContext, so the next getInstance
     * builds a fresh helper.
     */
    private static IEyePerceptiveHelper instance = null;


    /**
     * The queue is an unbounded LinkedBlockingQueue, so ThreadPoolExecutor never grows past its
     * one core thread and queued camera-open tasks run one after another in order.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_TIME = 10;
    /**
     * Start from the DeviceUtil size and are replaced by setCameraResolution; every preview
     * request uses cameraWidth * 2 by cameraHeight.
     */
    private static int cameraWidth = DeviceUtil.getWidth();
    private static int cameraHeight = DeviceUtil.getHeight();
    protected static final ThreadPoolExecutor EXECUTER
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private static int isIdel = -1;
    //实例化渲染JNI需要的直方图均衡所需要的内存，使用直接内存而不是堆内存，减少JNI调用消耗
    private static final ByteBuffer dispBuf = ByteBuffer.allocateDirect(cameraWidth * 2 * cameraHeight * 4);


    /**
     * mLockFrame makes frames run one at a time, mSync guards swapping mUVCCamera and the preview
     * surface, and mAuthDialogBuildSync stops two UI runnables from building the dialog at once.
     */
    private Object mLockFrame = new Object();
    private final Object mSync = new Object();
    private final Object mAuthDialogBuildSync = new Object();
    private int mFrameCnt = 0;
    private int audioTimerCnt = 0;
    /**
     * Packs the left urgency level into bits 16 to 23, mid into bits 8 to 15, right into bits 0 to
     * 7 and a mid depth into the top byte. The start value puts 16 in each of the three levels,
     * which the audio timer treats as silent, so bitWiseAudioCtrl starts at 0.
     */
    private int curUrgenceData = ((int) '\u0010') << 16 | ((int) '\u0010') << 8 | ((int) '\u0010');
    /**
     * Low byte is the tip code and the second byte the mid distance step; processAudio writes it
     * and the audio timer reads it.
     */
    private int curLowerHeadTips = 0;
    /**
     * Runs mStatusCheckRunnable once a second from attach until a frame is confirmed or the device
     * detaches; setting it to null ends that loop.
     */
    private Handler mStatusHandler = new Handler();
    private int mStatusCnt = 0;
    private Mode mode = Mode.PerceptiveMode;
    /**
     * Written from USB callbacks, the executor, the frame thread and the UI thread; only some of
     * these writes hold mSync.
     */
    private Status status = Status.StatusUnConnected;
    private int retryCount = 0;
    /**
     * A Handler built with no argument binds to the looper of the thread that creates the helper,
     * so the audio timer runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Logs each extension response as text; a null response is ignored and a failure to build the
     * string is only printed.
     */
    private final IExtRespCallback mIExtLogCallback = new IExtRespCallback() {
        @Override
        public void onExtResp(byte[] b) {
            if (b != null) {
                try {
                    Log.d("FX3", new String(b));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Set on every camera that onConnect opens. As the switches read it, b[0] is the result (0 for
     * success), b[1] the command, b[2] the sub-command, b[4] a payload length and the payload
     * starts at b[8].
     */
    public final IExtRespCallback mIExtRespCallback = new IExtRespCallback() {
        @Override
        public void onExtResp(byte[] b) {
            if (b == null) {
                return;
            }
            for (int i = 0; i < b.length; i++) {
                Log.d("FX3", "buf[" + i + "] is " + (int) b[i]);
            }
            // A signed byte read, used as the serial payload length for command 0; command 7
            // overwrites it with the header values it decodes.
            int length = b[4];
            // Commands 3, 5, 6, 7 and unknown ones return inside this switch; only command 0
            // falls through to the sub-command switch below.
            switch (b[1]) {
                case 0:
                    // 序列号与固件版本的应答在下面处理
                    break;
                // Commands 3 and 6 share one rule: on success, sub-command 0 moves to StatusSLEEP
                // and calls onEyeSleep, and sub-command 1 moves to StatusIDLE and calls onEyeWake;
                // failures change nothing.
                case 3:
                    switch (b[2]) {
                        case 0:
                            if (b[0] == 0) {
                                // Only the sleep branch takes mSync; the wake branch sets status
                                // without it.
                                synchronized (mSync) {
                                    status = Status.StatusSLEEP;
                                    if (onEyeStatusChangedListener != null) {
                                        onEyeStatusChangedListener.onEyeSleep();
                                    }
                                }
                            }
                            break;
                        case 1:
                            if (b[0] == 0) {
                                status = Status.StatusIDLE;
                                if (onEyeStatusChangedListener != null) {
                                    onEyeStatusChangedListener.onEyeWake();
                                }
                            }
                            break;
                    }
                    return;
                case 5:
                    // Button events are handled only once the serial is known and checkISNewDevice
                    // returns false for it. b[8] is the button and b[9] the press kind: 1 is long,
                    // 2 is double, anything else is a short press.
                    if (serialNum != null && !IEyeHelper.INSTANCE.checkISNewDevice(serialNum)) {
                        boolean isLongPress = b[9] == 1;
                        boolean isDoublePress = b[9] == 2;
                        int button = b[8];
                        // The two literals never match, so captureButton is always 4 and volumeDownButton is always 2.
                        int captureButton = "OV2686".equalsIgnoreCase("OV775") ? 2 : 4;
                        int volumeDownButton = "OV2686".equalsIgnoreCase("OV775") ? 4 : 2;
                        // Button 4: a long press toggles sleep and wake on the UI thread and
                        // speaks a confirmation, a double press switches the recognition type, and
                        // a short press asks for one capture.
                        if (button == captureButton) {
                            if (isLongPress) {
                                ((BaseActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status is read when the runnable runs on the UI thread,
                                        // not when the press arrived, so it sees any change made
                                        // in between.
                                        if (getStatus() == Status.StatusSLEEP) {
                                            active();
                                            IEyeTTSHelper.getInstance().nvSpeak(context.getString(R.string.t_wake));
                                        } else {
                                            sleep();
                                            IEyeTTSHelper.getInstance().nvSpeak(context.getString(R.string.t_sleep));
                                        }
                                    }
                                });

                            } else if (isDoublePress) {
                                IEyeRecognizeHelper.getInstance().toggleRecognizeType();
                            } else {
                                // Only sets a flag; the next frame in perceptive or recognitive
                                // mode makes the dump.
                                captureOneDump();
                            }

                        } else if (button == 1) {
                            // Button 1 raises music volume by one step and shows the system volume
                            // UI; a long press on it does nothing.
                            if (!isLongPress) {
                                AudioManager mAudioManagerRing = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                mAudioManagerRing.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManagerRing.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, AudioManager.FLAG_SHOW_UI);
                            }

                        } else if (button == volumeDownButton) {
                            // A long press on volumeDownButton replays navigation if it is running, otherwise it
                            // starts a location fix; a short press lowers the volume by one step.
                            if (isLongPress) {
                                if (IEyeMapHelper.getInstance(context).isNavMode()) {
                                    IEyeMapHelper.getInstance(context).naviCurPlay();
                                } else {
                                    IEyeMapHelper.getInstance(context).startLocation();
                                }

                            } else {
                                AudioManager mAudioManagerRing = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                mAudioManagerRing.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManagerRing.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, AudioManager.FLAG_SHOW_UI);
                            }
                        }
                    }


                    return;
                // Command 7 covers calibration ROM results: sub-command 0 answers a read started
                // by readCalibRom and sub-command 1 answers a write started by writeCalibRom.
                case 7:
                    switch (b[2]) {
                        case 0:
                            if (b[0] == 0) {
                                // The header holds four 4-byte values at b[4], b[8], b[12] and
                                // b[16]; the first three are only logged, and the last is the byte
                                // count copied from b[20] into the ROM file.
                                Logger.d("NVP_CMD_EEPROM_RD success");
                                FileOutputStream fos = null;
                                try {

                                    fos = new FileOutputStream(IEyeHelper.INSTANCE.getRomFilePath(context));

                                    byte[] t = new byte[]{b[4], b[5], b[6], b[7]};
                                    length = IEyeHelper.INSTANCE.byte2Int(t);
                                    Logger.d("FX3: length:" + length);
                                    t[0] = b[8];
                                    t[1] = b[9];
                                    t[2] = b[10];
                                    t[3] = b[11];
                                    length = IEyeHelper.INSTANCE.byte2Int(t);
                                    Logger.d("FX3: start addr:" + length);
                                    t[0] = b[12];
                                    t[1] = b[13];
                                    t[2] = b[14];
                                    t[3] = b[15];
                                    length = IEyeHelper.INSTANCE.byte2Int(t);
                                    Logger.d("FX3: length:" + length);
                                    t[0] = b[16];
                                    t[1] = b[17];
                                    t[2] = b[18];
                                    t[3] = b[19];
                                    length = IEyeHelper.INSTANCE.byte2Int(t);
                                    Logger.d("FX3: total length:" + length);
                                    // If the count runs past the end of b, write throws
                                    // IndexOutOfBoundsException, which the catch turns into
                                    // onEyeReadCalibRom(-1).
                                    fos.write(b, 20, length);
                                    if (onEyeStatusChangedListener != null) {
                                        onEyeStatusChangedListener.onEyeReadCalibRom(1);
                                    }
                                } catch (Exception e) {

                                    if (onEyeStatusChangedListener != null) {
                                        onEyeStatusChangedListener.onEyeReadCalibRom(-1);
                                    }

                                    e.printStackTrace();
                                } finally {
                                    try {
                                        fos.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            break;
                        case 1:
                            // A write result is 1 when b[0] is 0 and -1 otherwise.
                            if (b[0] == 0) {

                                if (onEyeStatusChangedListener != null) {
                                    onEyeStatusChangedListener.onEyeWriteCalibRom(1);
                                }
                            } else {

                                if (onEyeStatusChangedListener != null) {
                                    onEyeStatusChangedListener.onEyeWriteCalibRom(-1);
                                }
                            }
                            break;
                    }
                    return;
                case 6:
                    switch (b[2]) {
                        case 0:
                            if (b[0] == 0) {
                                synchronized (mSync) {
                                    status = Status.StatusSLEEP;
                                    if (onEyeStatusChangedListener != null) {
                                        onEyeStatusChangedListener.onEyeSleep();
                                    }
                                }
                            }

                            break;
                        case 1:
                            if (b[0] == 0) {
                                status = Status.StatusIDLE;
                                if (onEyeStatusChangedListener != null) {
                                    onEyeStatusChangedListener.onEyeWake();
                                }
                            }
                            break;
                    }
                    return;
                default:
                    return;
            }
            // Reached only for command 0. Sub-command 0 carries the serial number and
            // sub-command 1 the firmware version.
            switch (b[2]) {
                // The first length minus 2 payload bytes are the serial text and the next two are
                // checksum digits, compared with the decimal string of nativeCheckSum. Example:
                // length 12 takes b[8..17] as serial and b[18..19] as checksum. On a match
                // serialNum keeps all 12 bytes, checksum digits included.
                case 0:

                    String serialNumString = new String(b, 8, length - 2);
                    String checksumText = new String(b, length + 8 - 2, 2);

                    if (checksumText.equalsIgnoreCase(String.valueOf(USBMonitor.nativeCheckSum(serialNumString, length - 2)))) {
                        serialNum = new String(b, 8, length);
                        Log.d("FX3", serialNum);
                        if (onEyeStatusChangedListener != null) {
                            onEyeStatusChangedListener.onEyeGetSerialNumber(1);
                        }
                    } else {

                        // Fallback layout: exactly 10 serial bytes at b[8] and two CRC digits at
                        // b[18], checked with nativeCRC8; on a match serialNum is again the 12
                        // bytes b[8..19], otherwise a toast is shown on the UI thread and
                        // onEyeGetSerialNumber(-1) is called.
                        length = 12;
                        String fallbackSerialText = new String(b, 8, 10);
                        String fallbackCrcText = new String(b, 18, 2);
                        if (fallbackCrcText.equalsIgnoreCase(String.valueOf(USBMonitor.nativeCRC8(fallbackSerialText, 10)))) {
                            serialNum = new String(b, 8, length);
                            Log.d("FX3", serialNum);
                            if (onEyeStatusChangedListener != null) {
                                onEyeStatusChangedListener.onEyeGetSerialNumber(1);
                            }
                        } else {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLongToast(R.string.error_serial_number);
                                }
                            });
                            if (onEyeStatusChangedListener != null) {
                                onEyeStatusChangedListener.onEyeGetSerialNumber(-1);
                            }
                        }


                    }
                    break;
                case 1:

                    // b[9] is the high byte and b[8] the low byte; masking with 0xff keeps
                    // negative bytes in 0 to 255, so b[8]=0x05 and b[9]=0x01 give "0x0105".
                    fwVersion = String.format("0x%02x%02x", (b[9] & 0xff), (b[8] & 0xff));
                    break;
            }
        }
    };

    /**
     * Reacts to USB device events; connect and disconnect state lives in authConfirmResult,
     * serialNum, fwVersion, isEye and status.
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {

        @Override
        public void onAttach(final UsbDevice device) {

            // Attach sets IDLE, starts the once-a-second status check, reports
            // onEyeTryConnect(false), records whether the device matches the isEye IDs, and one
            // second later calls startPerceptive on a new thread.
            status = Status.StatusIDLE;
            if (mStatusHandler == null) {
                mStatusHandler = new Handler();
            }
            mStatusHandler.postDelayed(mStatusCheckRunnable, 1000);
            if (onEyeStatusChangedListener != null) {
                onEyeStatusChangedListener.onEyeTryConnect(false);
            }
            // isEye is true only for vendor 0x888 with product 0x6; onCancel and updateDevices use
            // it to choose between a disconnect and a not-found notice.
            if (device.getVendorId() != 0x888 || device.getProductId() != 0x6) {
                isEye = false;
            } else {
                isEye = true;
            }
            // Observable.timer emits one value and then completes, so startPerceptive in onNext
            // runs before onEyeTryConnect(true) in onCompleted.
            Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.newThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                    if (onEyeStatusChangedListener != null) {
                        onEyeStatusChangedListener.onEyeTryConnect(true);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    System.out.println("thread onDettach" + Thread.currentThread());
                    startPerceptive();
                }
            });

            // UsbDevice.getManufacturerName exists only from API 21, hence the version check
            // before logging it.
            if (Build.VERSION.SDK_INT < 21) {
                Logger.e("OnDeviceConnectListener onAttach");
            } else {
                Logger.e("OnDeviceConnectListener onAttach " + device.getManufacturerName());
            }


        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {

            if (Build.VERSION.SDK_INT < 21) {
                Logger.e("OnDeviceConnectListener onConnect");
            } else {
                Logger.e("OnDeviceConnectListener onConnect " + device.getManufacturerName());
            }

            // A camera is opened only while authConfirmResult is null; startPerceptive,
            // onDisconnect and onDettach clear it, so once a device is confirmed or rejected
            // further connects are skipped until then.
            if (authConfirmResult == null) {
                // Any earlier camera and surface are released under mSync before the new camera
                // replaces them.
                synchronized (mSync) {
                    if (mUVCCamera != null) {
                        mUVCCamera.close();
                        mUVCCamera.destroy();
                        mUVCCamera = null;
                    }
                    if (mPreviewSurface != null) {
                        mPreviewSurface.release();
                        mPreviewSurface = null;
                    }
                }
                final UVCCamera camera = new UVCCamera(cameraWidth, cameraHeight, true);
                // Opening the camera and sending the first commands run on EXECUTER rather than on
                // the callback thread.
                EXECUTER.execute(new Runnable() {
                    @Override
                    public void run() {

                        camera.open(ctrlBlock);
                        camera.stopPreview();
                        // The response callback is set before the serial and firmware requests, so
                        // their replies reach mIExtRespCallback.
                        camera.setExtRespCallback(mIExtRespCallback);


                        // Each is requested only when unknown; disconnect and detach clear both,
                        // so a reconnect asks again.
                        if (TextUtils.isEmpty(serialNum)) {
                            getSerialNumber(camera);
                        }

                        if (TextUtils.isEmpty(fwVersion)) {
                            getFirmwareVersion(camera);
                        }


                        //获取缩放比例
                        if (IEyeHelper.INSTANCE.isFWExist()) {
                            NativePart.getScaleDownRatio();
                        }
                        if (mPreviewSurface != null) {
                            mPreviewSurface.release();
                            mPreviewSurface = null;
                        }
                        //分辨率
                        try {
                            // If the preview size is refused, the new camera is destroyed and the
                            // task returns, so mUVCCamera stays null and onEyeConnect is not
                            // called.
                            camera.setPreviewSize(cameraWidth * 2, cameraHeight, 0);
                        } catch (final Exception e) {
                            e.printStackTrace();
                            synchronized (mSync) {
                                camera.destroy();
                            }
                            return;
                        }
                        // Without a texture view no display is set, but frames still reach the
                        // frame callback.
                        if (uvcCameraTextureView != null) {

                            final SurfaceTexture st = uvcCameraTextureView.getSurfaceTexture();
                            if (st != null) {
                                mPreviewSurface = new Surface(st);
                            }
                            camera.setPreviewDisplay(mPreviewSurface);
                        }
                        // The frame callback is set before startPreview so the first frame reaches
                        // onFrame.
                        camera.setFrameCallback(mIFrameCallback, 3);
                        Logger.d("startPreview");
                        camera.startPreview();
                        // mUVCCamera is published only after the preview has started, so methods
                        // that check it for null see a running camera.
                        synchronized (mSync) {
                            mUVCCamera = camera;
                        }

                        if (onEyeStatusChangedListener != null) {
                            onEyeStatusChangedListener.onEyeConnect();
                        }

                    }
                });
            }


        }

        @TargetApi(21)
        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // Clearing these makes the next connect open the camera again, re-read serial and
            // firmware, and re-run the device check.
            authConfirmResult = null;
            serialNum = null;
            fwVersion = null;
            if (Build.VERSION.SDK_INT < 21) {
                Logger.e("OnDeviceConnectListener onDisconnect");
            } else {
                Logger.e("OnDeviceConnectListener onDisconnect " + device.getManufacturerName());
            }
            // The disconnect notice is skipped only for vendor 0x4B4 with product 0xF3 or 0xB0;
            // every other device reports onEyeDisconnect.
            status = Status.StatusUnConnected;
            // 区分Eye的连接断开与广角的连接断开
            if (device.getVendorId() != 0x4B4 || (device.getProductId() != 0xF3 && device.getProductId() != 0xB0)) {
                if (onEyeStatusChangedListener != null) {
                    onEyeStatusChangedListener.onEyeDisconnect();
                }
            }
            // An open authorization dialog is dismissed so it cannot confirm a device that is
            // gone.
            if (authDialog != null) {
                authDialog.dismiss();
                authDialog = null;
            }

        }

        @TargetApi(21)
        @Override
        public void onDettach(final UsbDevice device) {

            // Detach resets all per-device state, including retryCount and isEye, and ends the
            // status-check loop by removing its callback and dropping the handler.
            authConfirmResult = null;
            serialNum = null;
            fwVersion = null;
            retryCount = 0;
            isEye = false;
            status = Status.StatusUnConnected;
            if (authDialog != null) {
                authDialog.dismiss();
                authDialog = null;
            }
            mStatusCnt = 0;
            if (mStatusHandler != null) {
                mStatusHandler.removeCallbacks(mStatusCheckRunnable);
                mStatusHandler = null;
            }
            String manufacturerName = "";
            if (Build.VERSION.SDK_INT >= 21) {
                manufacturerName = device.getManufacturerName();
            }
            Logger.e("OnDeviceConnectListener onDettach " + manufacturerName);

            if (device != null) {
                // Sends an analytics "detach" event with the device name, id and description.
                Map<String, String> map = new HashMap<>();
                map.put("deviceName", device.getDeviceName());
                map.put("deviceId", String.valueOf(device.getDeviceId()));
                map.put("deviceDec", device.toString());
                MobclickAgent.onEvent(context, "detach", map);
            } else {
                MobclickAgent.onEvent(context, "detach_null");
            }

            // 区分Eye的连接断开与广角的连接断开
            if (device.getVendorId() != 0x4B4 || (device.getProductId() != 0xF3 && device.getProductId() != 0xB0)) {
                if (onEyeStatusChangedListener != null) {
                    onEyeStatusChangedListener.onEyeDisconnect();
                }
                destory();
            }

        }

        @Override
        public void onCancel() {
            // Marks the device unconnected; the disconnect notice is sent only when the last
            // attached device matched the isEye IDs.
            status = Status.StatusUnConnected;

            if (isEye) {
                if (onEyeStatusChangedListener != null) {
                    onEyeStatusChangedListener.onEyeDisconnect();
                }
            }

            if (authDialog != null) {
                authDialog.dismiss();
                authDialog = null;
            }
        }
    };

    /**
     * Set by captureOneDump and cleared by the first frame that makes the dump; RunningMode frames
     * never read it.
     */
    private boolean shouldCapture = false;


    /**
     * Called on every frame. With no serial yet the listener is never called, so the frame is
     * dropped. A device that checkISNewDevice reports as new gets a dialog on the UI thread, and
     * the listener runs only after the user answers. A known device is confirmed at once and the
     * listener runs on the frame thread.
     */
    private void presentConfirmDialog(final OnEyeAuthConfirmResultListener listener) {
        if (serialNum == null) {
            authConfirmResult = null;
        } else {
            if (IEyeHelper.INSTANCE.checkISNewDevice(serialNum)) {

                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every frame posts this runnable; the lock plus the null check builds
                        // only one dialog, so the listener kept is the one from the frame that
                        // built it.
                        synchronized (mAuthDialogBuildSync) {
                            if (authDialog == null) {
                                View v = View.inflate(context, R.layout.first_use_layout, null);
                                TextView contentTextView = v.findViewById(R.id.content_tv);

                                // The dialog body is HTML read from the glass_law raw resource.
                                contentTextView.setText(Html.fromHtml(FileUtil.readTxt(context, R.raw.glass_law)));
                                MaterialDialog.Builder mb = new MaterialDialog.Builder(context).customView(v, true).canceledOnTouchOutside(false);
                                mb.positiveText(R.string.accept).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Accept sends a registration for serialNum. On success
                                        // the returned device list is stored as JSON under
                                        // PreferenceDeviceList and the device is confirmed; on
                                        // failure only a toast is shown and the dialog stays open
                                        // for another try.
                                        RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest(serialNum, new IFeedBack() {
                                            @Override
                                            public void feedBack(NetResult netResult) {
                                                if (netResult.isSuccess()) {
                                                    PreferenceUtil.commitString("PreferenceDeviceList", JSON.toJSONString(netResult.getObject()));
                                                    // this dialog itself: once the list holds the serial, a frame may
                                                    // already have cleared authDialog on the camera's thread
                                                    dialog.dismiss();
                                                    authDialog = null;
                                                    authConfirmResult = EyeAuthConfirmResult.EyeAuthConfirmResultConfirm;
                                                    listener.onEyeAuthConfirmResult(EyeAuthConfirmResult.EyeAuthConfirmResultConfirm);
                                                } else {
                                                    ToastUtil.showShortToast(R.string.network_error);
                                                }
                                            }
                                        });
                                        registerDeviceRequest.doRequest();
                                    }
                                });
                                mb.negativeText(R.string.reject).onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Reject stores the result, so onConnect skips opening
                                        // cameras until it is cleared, and the listener gets
                                        // Reject, so the frame does nothing.
                                        authConfirmResult = EyeAuthConfirmResult.EyeAuthConfirmResultReject;
                                        dialog.dismiss();
                                        authDialog = null;
                                        listener.onEyeAuthConfirmResult(EyeAuthConfirmResult.EyeAuthConfirmResultReject);
                                        if (onEyeStatusChangedListener != null) {
                                            onEyeStatusChangedListener.onEyeAuthReject();
                                        }

                                    }
                                });
                                authDialog = mb.build();
                                if (authDialog.isCancelled()) {
                                    authDialog.show();
                                }
                            }

                        }


                    }
                });

            } else {
                // A known device: confirmed at once with no dialog, and the frame goes on to
                // processing.
                authConfirmResult = EyeAuthConfirmResult.EyeAuthConfirmResultConfirm;
                authDialog = null;
                listener.onEyeAuthConfirmResult(EyeAuthConfirmResult.EyeAuthConfirmResultConfirm);
            }
        }


    }

    /**
     * scalRatio is read once, so the bitmap is sized when the helper is built. Example:
     * cameraWidth 640, cameraHeight 480 and ratio 2 give a 640 by 240 bitmap.
     */
    private final float scalRatio = IEyeApplication.getContext().getScalRatio();

    private final Bitmap bitmap = Bitmap.createBitmap(
            (int) (cameraWidth * 2 / scalRatio),
            (int) (cameraHeight / scalRatio),
            Bitmap.Config.ARGB_8888);

    /**
     * An average updated by calFps, read by getFps.
     */
    private float fps;
    private long preT;
    private String fileName;

    ///////////////////////////////////////the code for audio///////////////////////////////////////////////////////////////////

    private nvAudio nvaudio = null;
    /**
     * Mutes only the forward warning tones; spoken tips ignore it.
     */
    private boolean pauseAudio;

    private void releaseAudio() {
        if (nvaudio != null) {
            nvaudio.release();
            nvaudio = null;
        }
    }

    /**
     * Packs each float from NativePart.getImudata into four bytes with float2byte, float i at
     * offsets 4i to 4i+3, so three floats make 12 bytes; the buffer is logged and sent to the
     * camera.
     */
    public void setImuData(UVCCamera camera) {
        float[] imudata = NativePart.getImudata();

        if (camera != null) {
            byte[] buf = new byte[imudata.length * 4];

            for (int i = 0; i < imudata.length; i++) {
                byte[] tmpBuf = IEyeHelper.INSTANCE.float2byte(imudata[i]);
                for (int j = 0; j < tmpBuf.length; j++) {
                    buf[i * 4 + j] = tmpBuf[j];
                }
            }

            for (int i = 0; i < buf.length; i++) {
                Log.d("FX33", "buf[" + i + "] is " + buf[i]);
            }

            camera.setIMUCalibData(buf);
        }
    }


    /**
     * Builds and initialises the audio player only when none exists, so calling it twice is
     * harmless.
     */
    private void initAudio() {
        if (nvaudio == null) {
            nvaudio = new nvAudio(context);
            nvaudio.init();
        }
    }


    //audio strategy
    private int[] decisionQ = new int[]{0, 0, 0, 0};//用来做输出滤波
    /**
     * Keeps the last five tip codes; the -1 start values never equal a real tip, so no tip counts
     * as stable on the first frames.
     */
    private int[] lowerheadQ = new int[]{-1, -1, -1, -1, -1};//用来做输出滤波
    /**
     * The audio timer ticks every 40 ms, so each countdown is in ticks of 40 ms: 100 ticks are 4
     * s.
     */
    private int timeCnt = 100;  //倒数计数器,用来控制语音报出一次预警后，结束预警,100/sample rate

    private int timeCnt_earlyWarning = 0;  //倒数计数器,用来控制语音报出一次预警后，结束预警,20/sample rate，还有timeCnt控制实际上晚于TimeCnt_EarlyWarning

    //audio strategy
    //倒数计数器3,speech 中间听到两次间隔时间 25/sample rate
    private int timeCnt_speak = 25;  //比如说前次报的是1m，然后EarlyWarning过了，再次给出1m报警的时候，需要一段timeCnt_speak的间隔即至少有一段时间没有1m报警
    //但是间隔时间内报警的深度有变化的话，即啊，啊，啊，2,1米变成说1米，这样跳变的情况不应该控制间隔timeCnt_speak
    private int preMidDepth = 0;
    /**
     * Number of recent tip codes that must agree; processAudio raises it to 5 when bWysSpeech is
     * set, and since it is static the value stays for later instances.
     */
    private static int JITTER_WIDTH2 = 2;

    /**
     * The three flags are set by refreshAudioStrategyConfig from the stored audio type and
     * PreferenceMid.
     */
    private boolean bSpeechOnly = false;
    private boolean bWysSpeech = false;
    private boolean bMidAudioOnly = false;

    /**
     * Reschedules itself every 40 ms through mHandler. Each run plays a forward tone when its
     * countdown allows and speaks a tip when one is stable and due, reading curUrgenceData and
     * curLowerHeadTips written by processAudio.
     */
    Runnable mAudioTimerRunable = new Runnable() {
        @Override
        public void run() {
            audioTimerCnt++;

            //定时器间隔(ms)
            int baseTime = 40;
            int[] transTab = {200, 200, 400, 800, 1600, 6000};
            int uranceLeft = (curUrgenceData & 0xff0000) >> 16;
            int uranceMid = (curUrgenceData & 0xff00) >> 8;
            int uranceRight = (curUrgenceData & 0xff);
            int MidDepth = (curUrgenceData & 0xff000000) >> 24;   //放在decision的最高字节里最上层来控制报警间隔与报警声类型

            if (timeCnt_earlyWarning > 0) timeCnt_earlyWarning--;     //这个计数器会导致语音延迟，但是timeCnt_earlyWarning控制实际上晚于TimeCnt_EarlyWarning
            // Mid-only mode forces left and right to the silent value 16, so only the mid bit can
            // be set below.
            if (bMidAudioOnly) {
                uranceLeft = 16;
                uranceRight = 16;
            }
            // Bit 0 is right, bit 1 mid and bit 2 left, each set when that level is not 16.
            // Example: left 16, mid 2, right 5 gives 0 + 2 + 1 = 3.
            int bitWiseAudioCtrl = 0;
            bitWiseAudioCtrl += uranceRight == 16 ? 0 : 1;
            bitWiseAudioCtrl += uranceMid == 16 ? 0 : 2;
            bitWiseAudioCtrl += uranceLeft == 16 ? 0 : 4;

            //前向预警音
            //一般页面关掉/调小，uranceLeft,uranceMid,uranceRight置16就不会有音响
            //uranceLeft,uranceMid,uranceRight值越大，越不会产生报警音，但是应该没用
            //播放间隔太小的话，如果取值设置太大，可能会让音响在EarlyWarning时间内，未播放完，
            //这样在早期音的作用是链接到后边的喇叭音上（应用在危机等级很低的时候），但是2，3这种紧急情况下不应该
            //设置成这样，在较紧急的情况下应该让音频自然衰减
            if (nvaudio != null && !bSpeechOnly && status == Status.StatusWorking && mode == Mode.PerceptiveMode &&
                    !pauseAudio &&
                    (timeCnt_earlyWarning == 0)) {
                // Plays only when the player exists, the mode is not speech-only, the device is
                // working in perceptive mode, tones are not paused and the early-warning countdown
                // is 0; it also plays when bitWiseAudioCtrl is 0.
                nvaudio.play3(bitWiseAudioCtrl, 1, 1, 1, 2);
                // Mid level 1 re-arms after 8 ticks (320 ms); any other level waits 26 ticks (1040
                // ms).
                if (uranceMid == 1) {
                    timeCnt_earlyWarning = 4 * 2;      //警惕度最高
                } else {
                    timeCnt_earlyWarning = 13 * 2;
                }
            }


            //设置前向DEPTH的提示间隔


            int disMid = (curLowerHeadTips & 0xff00) >> 8;
            // True when the mid distance step differs from the one last spoken; preMidDepth
            // changes only when a tip is spoken, so a new distance triggers speech without waiting
            // for timeCnt.
            boolean bTrig;
            if (disMid != preMidDepth) {
                bTrig = true;
            } else {
                bTrig = false;
            }
            int Tips = (curLowerHeadTips & 0xff);

            if (timeCnt > 0) {
                timeCnt--;
            }

            if (timeCnt_speak > 0) {
                timeCnt_speak--;
            }

            // Speaks only for a nonzero tip, when the distance changed or the repeat countdown
            // reached 0, with speech-only or WYS speech on, and while working in perceptive mode.
            if ((Tips > 0) && (bTrig || timeCnt == 0) && (bSpeechOnly || bWysSpeech) && status == Status.StatusWorking && (mode == Mode.PerceptiveMode)) {
                preMidDepth = disMid;
                String text = "", text_dis = "";

                // Builds a distance prefix from the qianfang and mi strings with digits: 2 gives
                // qianfang "1" mi, 3 adds "5" after mi, and so on up to 7 with "3" and "5"; 0, 1
                // and any other value give no prefix.
                switch (disMid) {
                    case 0:
                        text_dis = "";
                        break;
                    case 1:
                        text_dis = "";
                        break;
                    case 2:
                        text_dis = context.getResources().getString(R.string.qianfang) + "1" + context.getResources().getString(R.string.mi);
                        break;
                    case 3:
                        text_dis = context.getResources().getString(R.string.qianfang) + "1" + context.getResources().getString(R.string.mi) + "5";
                        break;
                    case 4:
                        text_dis = context.getResources().getString(R.string.qianfang) + "2" + context.getResources().getString(R.string.mi);
                        break;
                    case 5:
                        text_dis = context.getResources().getString(R.string.qianfang) + "2" + context.getResources().getString(R.string.mi) + "5";
                        break;
                    case 6:
                        text_dis = context.getResources().getString(R.string.qianfang) + "3" + context.getResources().getString(R.string.mi);
                        break;
                    case 7:
                        text_dis = context.getResources().getString(R.string.qianfang) + "3" + context.getResources().getString(R.string.mi) + "5";
                        break;
                    default:
                        text_dis = "";
                        break;
                }

                // Tips 3, 1 and 5 choose step or head warnings and 4 is spoken only in speech-only
                // mode; any other code leaves text empty, so an empty string is spoken and
                // timeCnt_speak becomes 0.
                if (Tips == 3) {
                    text = text_dis + context.getResources().getString(R.string.watchYourStep2);
                } else if (Tips == 1) {
                    text = text_dis + context.getResources().getString(R.string.watchYourStep1);  //脚步跳出预警
                } else if (Tips == 5) {
                    text = text_dis + context.getResources().getString(R.string.watchYourHead); //请注意小心碰头
                } else if (Tips == 4 && bSpeechOnly)
                {
                    text = text_dis + context.getResources().getString(R.string.watchout);
                }

                // Speaks when the speech gap has run out or the distance step is 2 or less; the
                // next gap is 4 ticks per character, so a 10-character text waits 40 ticks, 1.6 s.
                if ((timeCnt_speak <= 0) || (disMid <= 2)) {
                    IEyeTTSHelper.getInstance().nvSpeak(text);
                    timeCnt_speak = 4 * text.length();
                }

                // Repeat delay in ticks: speech-only with step below 2 uses 62 (about 2.5 s),
                // speech-only otherwise 150 (6 s), WYS speech 225 (9 s).
                if (bSpeechOnly) {
                    if (disMid < 2) {
                        timeCnt = 250 / 4;
                    } else {
                        timeCnt = 600 / 4;
                    }
                } else {
                    timeCnt = 900 / 4;
                }


            }


            // The loop continues until stopPerceptive or destory removes the pending callback;
            // startPerceptive removes it before posting so only one loop runs.
            if (mHandler != null) {
                mHandler.postDelayed(mAudioTimerRunable, baseTime);
            }
        }
    };

    /**
     * Runs once per perceptive frame after processGpu. It reads the decision and tip from
     * NativePart, shifts both histories, and writes curUrgenceData and curLowerHeadTips for the
     * audio timer.
     */
    private void processAudio() {
        //做FIFO输出
        int urgenceData;
        mFrameCnt++;
        // Speech-only wins: when both are set, WYS speech is turned off.
        if (bSpeechOnly) {
            bWysSpeech = false;
        }
        if (bWysSpeech) {
            JITTER_WIDTH2 = 5;
        }
        urgenceData = NativePart.getDecision();
        int lowerHeadTips = NativePart.getLowerHeadTips();

        //对下层控制信息进行combine和delay
        decisionQ[3] = decisionQ[2];
        decisionQ[2] = decisionQ[1];
        decisionQ[1] = decisionQ[0];
        decisionQ[0] = urgenceData;

        boolean bStable = true;
        // With a bound of 1 only decisionQ[0] is compared, and it was just set to urgenceData, so
        // curUrgenceData takes every new decision.
        for (int i = 0; i < 1; i++) {
            if (decisionQ[i] != urgenceData) {
                bStable = false;
            }
        }

        if (bStable) {
            curUrgenceData = urgenceData;
        }

        //低头以及脚步预警的一致性跟踪
        lowerheadQ[4] = lowerheadQ[3];
        lowerheadQ[3] = lowerheadQ[2];
        lowerheadQ[2] = lowerheadQ[1];
        lowerheadQ[1] = lowerheadQ[0];
        lowerheadQ[0] = lowerHeadTips;


        // A tip is kept only when the last JITTER_WIDTH2 entries all equal it. With width 2,
        // history [3, 3, ...] keeps 3 while [3, 0, ...] gives 0, so speech waits for a repeated
        // reading.
        boolean bStableTips = true;
        for (int i = 0; i < JITTER_WIDTH2; i++) {
            if (lowerheadQ[i] != lowerHeadTips) {
                bStableTips = false;
            }
        }

        if (!bStableTips) {
            lowerHeadTips = 0;
        }
        curLowerHeadTips = lowerHeadTips;


    }

    /**
     * Read by the audio timer on its next tick.
     */
    public void setPauseAudio(boolean pauseAudio) {
        this.pauseAudio = pauseAudio;
    }

    private int okcnt = 0;
    private int pre_dec = 0;
    private int lost_cnt = 0;

    private void playTrackLineAudio(int decision) {
        if (lost_cnt > 0) {
            lost_cnt--;
        }
        if (decision != 3) {
            if ((decision == -2) && (lost_cnt == 0)) {
                nvaudio.playTrackline(0);
                lost_cnt = 0;
            } else if (decision == 0) {
                if (okcnt == 0) {
                    okcnt = 3;
                }
            } else {
                nvaudio.playTrackline(decision);
            }
        }

        pre_dec = decision;
    }

    // ///////////////////////////////////////////the end code for audio///////////////////////////////////////////////////////////////

    private Surface mPreviewSurface;
    /**
     * Posted to the display view's thread; locking bitmap keeps copyPixelsFromBuffer on the frame
     * thread from writing while the drawable is built.
     */
    private final Runnable mUpdateImageTask = new Runnable() {
        @Override
        public void run() {
            synchronized (bitmap) {

                if (btn != null) {
                    //将bitmap转成drawable放到滤镜显示按钮上
                    btn.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
    };
    /**
     * Sized to the scaled camera width when the helper is built and passed to processGpu on every
     * perceptive frame.
     */
    private float[] zoutVectorArray = new float[(int) (cameraWidth / scalRatio)];

    private UVCCamera mUVCCamera;
    private UVCCameraTextureView uvcCameraTextureView;
    private USBMonitor mUSBMonitor;
    private Context context;
    private String serialNum;
    private String fwVersion;

    private static final int JITTER_WIDTH = 1;

    private OnEyeStatusChangedListener onEyeStatusChangedListener;
    private boolean isEye;
    private EyeAuthConfirmResult authConfirmResult;
    private MaterialDialog authDialog;

    /**
     * Called for each preview frame. Frames are handled one at a time under mLockFrame and dropped
     * while sleeping; all processing happens in the auth listener, which for a known device runs
     * right away on this thread.
     */
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(final ByteBuffer frame, final int[] roiBuf) {
            synchronized (mLockFrame) {
                // 休眠后不工作
                if (status == Status.StatusSLEEP) {
                    return;
                }
                presentConfirmDialog(new OnEyeAuthConfirmResultListener() {
                    @Override
                    public void onEyeAuthConfirmResult(EyeAuthConfirmResult result) {

                        if (result == EyeAuthConfirmResult.EyeAuthConfirmResultConfirm) {
                            // The first confirmed frame marks the device working and stops the
                            // status-check loop, since frames are arriving.
                            status = Status.StatusWorking;
                            if (mStatusHandler != null) {
                                mStatusCnt = 0;
                                mStatusHandler.removeCallbacks(mStatusCheckRunnable);
                                mStatusHandler = null;
                            }
                            // Both buffers are rewound so native code and copyPixelsFromBuffer
                            // start at position 0; copyPixelsFromBuffer advances the buffer's
                            // position.
                            dispBuf.rewind();
                            frame.rewind();

                            if (onEyeStatusChangedListener != null) {
                                onEyeStatusChangedListener.onEyeWorking(mode);
                            }
                            if (mode == Mode.PerceptiveMode) {
                                calFps();
                                // processGpu renders into dispBuf and processAudio then reads the
                                // native decision and tip; initCL is called after every perceptive
                                // frame.
                                NativePart.processGpu(frame, dispBuf, roiBuf, zoutVectorArray);
                                processAudio();

                                NativePart.initCL();

                                synchronized (bitmap) {
                                    bitmap.copyPixelsFromBuffer(dispBuf);
                                }
                                if (btn != null) {
                                    btn.post(mUpdateImageTask);
                                }

                                // The dump uses the current frame and fileName, and fileName is
                                // reset to null after the listener is told.
                                if (shouldCapture) {
                                    shouldCapture = false;
                                    if (onEyeStatusChangedListener != null) {
                                        onEyeStatusChangedListener.onEyeCaptureResult(fileName, NativePart.captureOneDump(frame, fileName), frame, roiBuf);
                                    }
                                    fileName = null;
                                }

                            } else if (mode == Mode.RecognitiveMode) {
                                if (shouldCapture) {
                                    shouldCapture = false;
                                    if (onEyeStatusChangedListener != null) {
                                        onEyeStatusChangedListener.onEyeCaptureResult(fileName, NativePart.captureOneDump(frame, fileName), frame, roiBuf);
                                    }
                                    fileName = null;
                                }
                            } else if (mode == Mode.RunningMode) {

                                // RunningMode renders with processTrackline and turns its returned
                                // decision into track-line audio.
                                int d = NativePart.processTrackline(frame, dispBuf, roiBuf);
                                playTrackLineAudio(d);

                                NativePart.initCL();

                                synchronized (bitmap) {
                                    bitmap.copyPixelsFromBuffer(dispBuf);
                                }

                                if (btn != null) {
                                    btn.post(mUpdateImageTask);
                                }
                            }

                        }
                    }
                });
            }
        }
    };

    /**
     * Creates the dump directories before each new instance; after clearContext the next call
     * builds a new helper.
     */
    public static IEyePerceptiveHelper getInstance() {
        if (instance == null) {
            NativePart.createDumpDirs();
            instance = new IEyePerceptiveHelper();
        }
        return instance;
    }

    private IEyePerceptiveHelper() {

    }

    private View btn;

    /**
     * The view whose background shows the processed bitmap; with null no image is posted.
     */
    public void setDisplayView(View btn) {
        this.btn = btn;
    }

    /**
     * Takes the context only when none is set, and then destroys any existing monitor so the next
     * getUSBMonitor builds one bound to this context.
     */
    public void checkContext(Context context) {
        if (this.context == null) {
            Logger.d("check Context");
            this.context = context;
            if (mUSBMonitor != null) {

                try {
                    mUSBMonitor.destroy();
                    mUSBMonitor = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * destory runs after the context is cleared, so its getUSBMonitor call builds nothing, and the
     * singleton is dropped.
     */
    public void clearContext() {
        Logger.d("clear context");
        this.context = null;
        destory();
        instance = null;
    }

    /**
     * The context must be a BaseActivity, because getUSBMonitor and several callbacks cast it to
     * run work on the UI thread.
     */
    public void init(Context context, UVCCameraTextureView uvcCameraTextureView) {
        this.context = context;
        this.uvcCameraTextureView = uvcCameraTextureView;
        refreshAudioStrategyConfig();


        Logger.d("init");

        this.getUSBMonitor();
    }

    /**
     * Restarts the open camera with the current size, a fresh surface and the frame callback, all
     * under mSync.
     */
    private void setUvcCameraTextureView(UVCCameraTextureView uvcCameraTextureView) {
        this.uvcCameraTextureView = uvcCameraTextureView;
        if (uvcCameraTextureView != null) {
            if (mUVCCamera != null) {
                synchronized (mSync) {
                    mUVCCamera.stopPreview();
                    mUVCCamera.init(cameraWidth, cameraHeight, true);
                    mUVCCamera.setPreviewSize(cameraWidth * 2, cameraHeight, 0);
                    if (mPreviewSurface != null) {
                        mPreviewSurface.release();
                        mPreviewSurface = null;
                    }
                    final SurfaceTexture st = uvcCameraTextureView.getSurfaceTexture();
                    if (st != null) {
                        mPreviewSurface = new Surface(st);
                    }
                    mUVCCamera.setPreviewDisplay(mPreviewSurface);
                    mUVCCamera.setFrameCallback(mIFrameCallback, 3);
                    Logger.d("startPreview");
                    mUVCCamera.startPreview();
                }

            }
        }

    }

    /**
     * Clears authConfirmResult so frames re-check the device. It skips the restart only when
     * already working with a monitor that reports devices. Otherwise it recreates audio,
     * re-registers the monitor and preview, asks for a device when no camera is open, and restarts
     * the audio timer after 500 ms.
     */
    public void startPerceptive() {
        authConfirmResult = null;
        if (status != Status.StatusWorking || mUSBMonitor == null || mUSBMonitor.getDeviceCount() <= 0) {
            releaseAudio();
            initAudio();
            resumePerceptive();
            if (this.mUVCCamera == null) {
                updateDevices();
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mAudioTimerRunable);
                mHandler.postDelayed(mAudioTimerRunable, 500);  //开始的500ms延迟，保证刷新出来了吧
            }
        }


    }

    /**
     * Asks permission for the first device matching the device_filter XML; USBMonitor then reports
     * it through onConnect. With no match the status becomes unconnected and a disconnect or
     * not-found notice is sent, depending on isEye.
     */
    private void updateDevices() {
        if (mUSBMonitor != null) {
            mUSBMonitor.burnDevice();
            mUSBMonitor.dumpDevices();
            final List<DeviceFilter> filter = DeviceFilter.getDeviceFilters(context, R.xml.device_filter);
            List<UsbDevice> deviceList = mUSBMonitor.getDeviceList(filter);
            if (deviceList != null && !deviceList.isEmpty()) {
                mUSBMonitor.requestPermission(deviceList.get(0));
            } else {
                status = Status.StatusUnConnected;
                if (isEye) {
                    if (onEyeStatusChangedListener != null) {
                        onEyeStatusChangedListener.onEyeDisconnect();
                    }
                } else {

                    if (onEyeStatusChangedListener != null) {
                        onEyeStatusChangedListener.onEyeNotFound();
                    }
                }
            }
        }
    }


    /**
     * The reply arrives later in mIExtRespCallback as command 0, sub-command 0.
     */
    public void getSerialNumber(UVCCamera camera) {

        if (camera != null) {
            camera.getSerialNumber();
        }
    }

    /**
     * The reply arrives later as command 0, sub-command 1, which sets fwVersion.
     */
    public void getFirmwareVersion(UVCCamera camera) {

        if (camera != null) {
            camera.getFWVersion();
        }
    }

    public void getIMUCalibData(UVCCamera camera) {

        if (camera != null) {
            camera.getIMUCalibData();
        }
    }

    /**
     * readRom(255*1024)
     */
    public void readCalibRom() {
        Logger.d("readCalibRom");
        // The data arrives in mIExtRespCallback as command 7, sub-command 0, which writes the ROM
        // file and calls onEyeReadCalibRom.
        if (mUVCCamera != null) {
            mUVCCamera.i2cReadImg(152, 261120);
        }
    }

    /**
     * writeRom(255*1024)
     */
    public void writeCalibRom(String path) {
        Logger.d("writeCalibRom" + path);
        // The result arrives as command 7, sub-command 1 and is reported through
        // onEyeWriteCalibRom.
        if (mUVCCamera != null) {
            mUVCCamera.i2cWriteImg(path, 261120);
        }
    }

    public void disableAEC() {
        if (mUVCCamera != null) {
            mUVCCamera.disableAEC();
        }
    }

    public void enableAEC() {
        if (mUVCCamera != null) {
            mUVCCamera.enableAEC();
        }
    }

    public void readExposureTime() {
        if (mUVCCamera != null) {
            mUVCCamera.readExposureTime();
        }
    }

    /**
     * The int is turned into bytes, logged beside its byte2Int round trip, and sent as the new
     * exposure time.
     */
    public void setExposureTime(int i) {
        if (mUVCCamera != null) {
            byte[] time = IEyeHelper.INSTANCE.intToByteArray(i);
            Logger.d("in time " + i + " byte2Int " + IEyeHelper.INSTANCE.byte2Int(time));
            mUVCCamera.setExposureTime(time);
        }
    }

    /**
     * Re-registers the monitor or schedules a new one, replaces the preview surface, and when a
     * camera is open restarts its preview with the current size and frame callback.
     */
    private void resumePerceptive() {

        if (mUSBMonitor != null) {
            mUSBMonitor.register();
        } else {
            getUSBMonitor();
        }
        synchronized (mSync) {
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
            if (uvcCameraTextureView != null) {
                final SurfaceTexture st = uvcCameraTextureView.getSurfaceTexture();
                if (st != null) {
                    mPreviewSurface = new Surface(st);
                }
            }
            if (mUVCCamera != null) {
                mUVCCamera.stopPreview();
                mUVCCamera.init(cameraWidth, cameraHeight, true);
                mUVCCamera.setPreviewSize(cameraWidth * 2, cameraHeight, 0);

                mUVCCamera.setPreviewDisplay(mPreviewSurface);
                mUVCCamera.setFrameCallback(mIFrameCallback, 3);
                Logger.d("startPreview");
                mUVCCamera.startPreview();
            }
        }
    }

    /**
     * Stops the preview but keeps the camera open, sets StatusPause so onConnect's state is left
     * alone, and sends onEyeDisconnect.
     */
    public void stopPerceptive() {
        releaseAudio();
        synchronized (mSync) {
            if (mUVCCamera != null) {
                mUVCCamera.stopPreview();
            }
        }
        if (mHandler != null && mAudioTimerRunable != null) {
            mHandler.removeCallbacks(mAudioTimerRunable);
        }
        status = Status.StatusPause;
        if (onEyeStatusChangedListener != null) {
            onEyeStatusChangedListener.onEyeDisconnect();
        }

    }

    /**
     * Releases audio, the camera with its surface and the USB monitor; the finally block asks for
     * a new monitor, which is built only while a context is set.
     */
    public void destory() {
        releaseAudio();
        if (mUVCCamera != null) {
            mUVCCamera.destroy();
            mUVCCamera = null;

            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
        }
        if (mUSBMonitor != null) {
            try {
                mUSBMonitor.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mUSBMonitor = null;
                getUSBMonitor();
            }
        }
        if (mHandler != null && mAudioTimerRunable != null) {
            mHandler.removeCallbacks(mAudioTimerRunable);
        }
    }

    public void sleep() {
        // Status is set first so onFrame drops frames at once; audio and device power are switched
        // only when a camera is open.
        status = Status.StatusSLEEP;
        if (mUVCCamera != null) {
            releaseAudio();
            mUVCCamera.setPowerOff();
        }
    }

    public void active() {
        // Returns to IDLE; the next confirmed frame sets StatusWorking again.
        status = Status.StatusIDLE;
        if (mUVCCamera != null) {
            initAudio();
            mUVCCamera.setPowerOn();
        }
    }

    public void audioOn() {
        if (mUVCCamera != null) {
            mUVCCamera.setAudioOn();
        }
    }

    public void audioOff() {
        if (mUVCCamera != null) {
            mUVCCamera.setAudioOff();
        }
    }

    public void micOn() {
        if (mUVCCamera != null) {
            mUVCCamera.setMicOn();
        }
    }

    public void micOff() {
        if (mUVCCamera != null) {
            mUVCCamera.setMicOff();
        }
    }

    public void clkSlow() {
        if (mUVCCamera != null) {
            mUVCCamera.setClkSlow();
        }
    }

    public void clkFast() {
        if (mUVCCamera != null) {
            mUVCCamera.setClkFast();
        }
    }


    /**
     * The next perceptive or recognitive frame writes a dump under this name and reports it
     * through onEyeCaptureResult.
     */
    public void captureOneDump() {
        fileName = "recognize";
        shouldCapture = true;
    }


    /**
     * Type 0 gives tones only, 1 tones plus WYS speech, and 2 speech only; any other type keeps
     * the current flags. PreferenceMid defaults to true, so mid-only audio is off unless it is
     * stored as false.
     */
    public void refreshAudioStrategyConfig() {
        int type = PreferenceUtil.getInt("PreferenceAudioType", 0);
        if (type == 0) {
            bSpeechOnly = false;
            bWysSpeech = false;
        } else if (type == 1) {
            bSpeechOnly = false;
            bWysSpeech = true;
        } else if (type == 2) {
            bSpeechOnly = true;
            bWysSpeech = false;
        }
        bMidAudioOnly = !PreferenceUtil.getBoolean("PreferenceMid", true);
    }

    /**
     * The monitor is built on the UI thread, so this returns the current field, which can still be
     * null; the new monitor appears after the posted runnable runs and registers itself.
     */
    public USBMonitor getUSBMonitor() {
        if (mUSBMonitor == null) {
            if (context != null) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUSBMonitor = new USBMonitor(context, mOnDeviceConnectListener);
                        mUSBMonitor.setRomPath(context.getFilesDir() + "/ieye800m.img");
                        mUSBMonitor.register();
                    }
                });
            }
        }
        return mUSBMonitor;
    }


    public String getSerialNum() {
        return serialNum;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setOnEyeStatusChangedListener(OnEyeStatusChangedListener onEyeStatusChangedListener) {
        this.onEyeStatusChangedListener = onEyeStatusChangedListener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }


    public Status getStatus() {
        return status;
    }


    /**
     * Switches only between perceptive and recognitive; from any other mode it goes to perceptive.
     */
    public void toggleMode() {
        if (mode == Mode.PerceptiveMode) {
            mode = Mode.RecognitiveMode;
        } else {
            mode = Mode.PerceptiveMode;
        }
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Changes the shared resolution, re-initialises native processing for it, and restarts the
     * open camera with the new view.
     */
    public void setCameraResolution(UVCCameraTextureView uvcCameraTextureView, int width, int height) {
        cameraWidth = width;

        cameraHeight = height;
        NativePart.init(cameraWidth, cameraHeight);
        NativePart.reInit();
        setUvcCameraTextureView(uvcCameraTextureView);
    }

    public void restDefautlCameraResolution(UVCCameraTextureView uvcCameraTextureView) {
        this.setCameraResolution(uvcCameraTextureView, DeviceUtil.getWidth(), DeviceUtil.getHeight());
    }

    /**
     * Smooths the frame rate with weight 0.1; the first call only records the time. Example: at 30
     * fps, a 50 ms gap (20 fps) gives 30 * 0.9 + 20 * 0.1 = 29.
     */
    private void calFps() {
        if (preT != 0) {
            float interval = System.currentTimeMillis() - preT;
            if (fps == 0) {
                fps = 1000f / interval;
            } else {
                float curFps = 1000f / interval;
                float alpha = 0.1f;
                fps = fps * (1 - alpha) + curFps * alpha;
            }
        }
        preT = System.currentTimeMillis();
    }

    public float getFps() {
        return fps;
    }

    /**
     * Ticks once a second; after 10 ticks without a confirmed frame it restarts perception and
     * counts again. It stops when mStatusHandler is set to null.
     */
    private final Runnable mStatusCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mStatusCnt++;
            if (mStatusCnt >= 10) {
                Logger.d("check connect status");
                stopPerceptive();
                startPerceptive();
                mStatusCnt = 0;
            }
            if (mStatusHandler != null) {
                mStatusHandler.postDelayed(mStatusCheckRunnable, 1000);
            }
        }
    };

    /**
     * Attach and wake move to IDLE, a confirmed frame to Working, stopPerceptive to Pause, sleep
     * to SLEEP, and disconnect or no device to UnConnected.
     */
    public enum Status {
        StatusUnConnected,
        StatusIDLE,
        StatusWorking,
        StatusSLEEP,
        StatusPause,
        StatusConnecting
    }

    /**
     * Frames are processed in the first three modes; RecognitiveOCR and UnKnow frames are passed
     * over.
     */
    public enum Mode {
        PerceptiveMode,
        RecognitiveMode,
        RunningMode,
        RecognitiveOCR,
        UnKnow
    }

    /**
     * Callbacks can arrive on USB callback, executor, frame, network and UI threads, so
     * implementations must switch threads themselves before touching views.
     */
    public interface OnEyeStatusChangedListener {
        void onEyeNotFound();

        void onEyeConnect();

        void onEyeDisconnect();

        void onEyeWorking(Mode mode);

        void onEyeTryConnect(boolean isTryConnect);

        void onEyeSleep();

        void onEyeWake();

        void onEyeReadCalibRom(int result);


        /**
         * fileName and the dump come from captureOneDump; frame and roiBuf are the buffers of the
         * frame that made the dump.
         */
        void onEyeCaptureResult(String fileName, ByteBuffer dump, ByteBuffer frame, int[] roiBuf);

        void onEyeWriteCalibRom(int result);

        void onEyeGetSerialNumber(int result);

        void onEyeAuthReject();
    }

    /**
     * Stored in authConfirmResult; while it is set, onConnect does not open a new camera.
     */
    public enum EyeAuthConfirmResult {
        EyeAuthConfirmResultConfirm,
        EyeAuthConfirmResultReject,
    }

    public interface OnEyeAuthConfirmResultListener {
        void onEyeAuthConfirmResult(EyeAuthConfirmResult result);
    }

}
