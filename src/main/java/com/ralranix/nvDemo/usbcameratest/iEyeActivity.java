/*
 * Runs a USB camera to audio aid screen. A USB monitor reports camera attach and connect events,
 * and each connect opens the UVC camera and starts its preview. Each frame goes through native
 * processing into a display buffer and bitmap, and the newest decision values are stored in shared
 * fields. A 40 ms handler timer reads those fields to choose which left, middle and right beep
 * channels play, and it drives spoken warnings. Buttons and menu items send explicit intents to
 * external speech and navigation services and adjust the native sense distance.
 */
package com.ralranix.nvDemo.usbcameratest;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.nvmap.PoiActivity;
import com.ralranix.nvDemo.nvmap.nvMap;
import com.ralranix.nvDemo.synth.nvAudio;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.umeng.analytics.MobclickAgent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class iEyeActivity  extends BaseActivity implements CameraDialog.CameraDialogParent{
    private static final String LOG_TAG = "nv mainactive";
    private UVCCameraTextureView mUVCCameraView;
    private UVCCamera mUVCCamera;
    private Surface mPreviewSurface;
    private USBMonitor mUSBMonitor;
    /**
     * Shared worker pool of 1 to 4 threads with a 10-second keep-alive. The size constants are
     * compile-time constants, so naming them here, before their declarations, compiles.
     */
    protected static final ThreadPoolExecutor EXECUTER = new ThreadPoolExecutor(iEyeActivity.CORE_POOL_SIZE, iEyeActivity.MAX_POOL_SIZE, iEyeActivity.KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Frame counter whose sign is flipped around each frame. The frame callback runs only while it
     * is negative. Traced: -1 becomes 1, then 2, then -2 at the end; the next frame takes -2 to 2,
     * then 3, then -3.
     */
    private static int isIdel = -1;
    /**
     * Direct output buffer for native processing, sized for a 2W by H image at 4 bytes per pixel.
     * For example, W=640 and H=480 give 2457600 bytes.
     */
    private static final ByteBuffer dispBuf = ByteBuffer.allocateDirect(DeviceUtil.getWidth() * 2 * DeviceUtil.getHeight() * 4);
    /**
     * Makes frame callbacks run one after another, so isIdel, dispBuf and the audio history are
     * never updated by two frames at once.
     */
    private Object mLockFrame = new Object();
    private boolean dumpEnabled = false ;

    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA

    };
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    private boolean isNeedCheck = true;
    private nvMap nvmap = new nvMap(this);
    private nvAudio nvaudio = new nvAudio(this);
    Button btn_eye,btn_location,btn_trafficlight,btn_nearby,btn_navigate;
    Button btn_stop, btn_speeddown,btn_speedup, btn_start, btn_revert;
    private LinearLayout tmp_sound_layout;
    private LinearLayout tmp_test_layout;
    /**
     * Speech rate sent to the speech service, kept from 0 to 100 in steps of 10.
     */
    private int voiceSpeed = 70;
    /**
     * Obstacle sensing distance in millimetres. Menu items change it, and processAudio overwrites
     * it with the native value on every frame.
     */
    private int senseDistance = 5000;

    private ImageView mImageView = null;
    private int mFrameCnt = 0,audioTimerCnt=0;
    /**
     * Packed urgency levels, one byte each: left in bits 16-23, middle in bits 8-15, right in bits
     * 0-7. The start value gives every channel level 16, which the audio timer treats as silent.
     */
    private int curUrgenceData = 0x101010;
    /**
     * Latest lower-head tip, or -1 when the recent readings disagree. The audio timer reads it.
     */
    private int curLowerHeadTips = -1;
    private WakeLock mWakeLock;
    private Subscription mAliveSubscription;
    /**
     * USB camera lifecycle callbacks. Only onConnect builds a camera and starts frames flowing
     * into mIFrameCallback.
     */
    private final  USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            Toast.makeText(iEyeActivity.this, "USB_DEVICE_ATTACHED", Toast.LENGTH_SHORT).show();
        }

        // Opens the newly granted device and starts its preview. If a camera object already
        // exists, it is destroyed first, so only one camera instance is ever held.
        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            if (mUVCCamera != null) {
                mUVCCamera.destroy();
            }

            // Built at the device width and height, but the preview asked for below is twice the
            // width.
            mUVCCamera = new UVCCamera(DeviceUtil.getWidth(), DeviceUtil.getHeight(), true);
            mUVCCamera.open(ctrlBlock);
            // Status and button events arrive off the UI thread, so each toast is posted with
            // runOnUiThread.
            mUVCCamera.setStatusCallback(new IStatusCallback() {
                @Override
                public void onStatus(final int statusClass, final int event, final int selector, final int statusAttribute, final ByteBuffer data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(iEyeActivity.this, "onStatus(statusClass=" + statusClass + "; "
                                    + "event=" + event + "; "
                                    + "selector=" + selector + "; "
                                    + "statusAttribute=" + statusAttribute + "; "
                                    + "data=...)", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            mUVCCamera.setButtonCallback(new IButtonCallback() {
                @Override
                public void onButton(final int button, final int state) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(iEyeActivity.this, "onButton(button=" + button + "; "
                                    + "state=" + state+ ")", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // Releases any surface left from an earlier connection before a new one is made from
            // the texture view.
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
            // If both preview-size attempts throw, the camera is destroyed and nulled, so the null
            // check below skips the preview setup.
            try {
                mUVCCamera.setPreviewSize(DeviceUtil.getWidth() * 2, DeviceUtil.getHeight(), 1);
            } catch (final IllegalArgumentException e) {
                try {
                    // retry with the other frame format
                    mUVCCamera.setPreviewSize(DeviceUtil.getWidth() * 2, DeviceUtil.getHeight(), 0);
                } catch (final IllegalArgumentException e1) {
                    mUVCCamera.destroy();
                    mUVCCamera = null;
                }
            }
            if (mUVCCamera != null) {
                final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
                // The texture may not be ready yet. In that case mPreviewSurface stays null when
                // it is handed to setPreviewDisplay.
                if (st != null) {
                    mPreviewSurface = new Surface(st);
                }
                mUVCCamera.setPreviewDisplay(mPreviewSurface);
                // Routes decoded frames to mIFrameCallback before the preview starts, so the first
                // frames reach the processing path.
                mUVCCamera.setFrameCallback(mIFrameCallback, 3);
                mUVCCamera.startPreview();
                Log.d(LOG_TAG, "mUVCCamera.startPreview();");
            }
        }

        // Closes the camera but keeps the object. mUVCCamera stays non-null, so onClick_btn_eye
        // will destroy it instead of showing the picker.
        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            if (mUVCCamera != null) {
                mUVCCamera.close();
                if (mPreviewSurface != null) {
                    mPreviewSurface.release();
                    mPreviewSurface = null;
                }
            }
        }

        @Override
        public void onDettach(final UsbDevice device) {
            Toast.makeText(iEyeActivity.this, "USB_DEVICE_DETACHED", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }

    };
    private final Observer mAudioObserver = new Observer() {
        @Override
        public void update(final Observable observable, final Object args) {
        }
    };

    /**
     * Display downscale factor taken from the application. The bitmap and the vector array below
     * shrink by it.
     */
    final float scalRatio = IEyeApplication.getContext().getScalRatio();
    /**
     * Bitmap of 2W/scalRatio by H/scalRatio ARGB pixels. It is filled from dispBuf, which must
     * hold at least that many bytes.
     */
    final Bitmap bitmap = Bitmap.createBitmap((int)(DeviceUtil.getWidth() * 2/scalRatio),(int) (DeviceUtil.getHeight()/scalRatio), Bitmap.Config.ARGB_8888);
    float[] zoutVectorArray = new float[(int)(DeviceUtil.getWidth()/scalRatio)];
    /**
     * Runs on the camera's callback thread for each frame. It fills dispBuf natively, updates the
     * audio state, copies the pixels into the bitmap, and posts the image update.
     */
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(final ByteBuffer frame, int[] rotMat) {
            synchronized(mLockFrame) {
                if (isIdel < 0) {
                    Log.d(LOG_TAG, "the buffer lenght is " + Integer.toString(frame.limit()) + " cap " + Integer.toString(frame.capacity()/1600));
                    isIdel = -isIdel;
                    isIdel += 1;
                    // Both buffers are rewound so that native code and copyPixelsFromBuffer read
                    // and write from position 0.
                    dispBuf.rewind();
                    frame.rewind();
                    // Native step: reads the frame and rotation matrix, then writes display pixels
                    // into dispBuf and values into zoutVectorArray.
                    NativePart.processGpu(frame, dispBuf,rotMat,zoutVectorArray);
                    processAudio();
                    iEyeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    NativePart.initCL();
                    // Holds the bitmap lock while copying, so mUpdateImageTask never sets a
                    // half-written bitmap on the view.
                    synchronized (bitmap) {
                        bitmap.copyPixelsFromBuffer(dispBuf);
                    }
                    // post runs the image update on the UI thread, because views cannot be touched
                    // from this callback thread.
                    mImageView.post(mUpdateImageTask);
                    if (isIdel > 0) {
                        isIdel = -isIdel;
                    }
                }
            }
        }
    };

    /**
     * Shows the latest bitmap. It takes the same lock as the frame callback's copy.
     */
    private final Runnable mUpdateImageTask = new Runnable() {
        @Override
        public void run() {
            synchronized (bitmap) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Keeps the screen dim-awake until onDestroy, builds the UI, checks permissions (init runs
     * only once all are granted), and creates the USB monitor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");
        mWakeLock.acquire();

        setContentView(R.layout.activity_ieye);
        NativePart.createDumpDirs();
        btn_location = findViewById(R.id.btn_location);
        btn_eye = findViewById(R.id.btn_eye);
        btn_trafficlight = findViewById(R.id.btn_trafficlight);
        btn_nearby = findViewById(R.id.btn_nearby);
        btn_stop = findViewById(R.id.btn_stop);
        btn_speeddown = findViewById(R.id.btn_speeddown);
        btn_speedup = findViewById(R.id.btn_speedup);
        btn_navigate = findViewById(R.id.btn_navigate);
        btn_start = findViewById(R.id.btn_start);
        btn_revert = findViewById(R.id.btn_revert);

        tmp_test_layout = findViewById(R.id.tmp_test_layout);
        tmp_sound_layout = findViewById(R.id.tmp_sound_layout);
        checkPermissions(needPermissions);
        mUVCCameraView = findViewById(R.id.UVCCameraTextureView1);
        mImageView = findViewById(R.id.imageView);
        // The monitor only delivers attach events after register() in onResume.
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        mUSBMonitor.setRomPath(this.getFilesDir() + "/ieye800m.img");
        senseDistance = 5000;
        this.setTitle("天使眼     " + senseDistance + "mm");

        // Reports an "alive" event every 10 ms until onDestroy unsubscribes.
        mAliveSubscription = rx.Observable.interval(10, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                MobclickAgent.onEvent(iEyeActivity.this, "alive");
            }
        });
    }
    /**
     * Starts the map, location and audio helpers. It is reached only through checkPermissions or a
     * fully granted permission result.
     */
    private void init() {
        nvmap.nvInit();
        nvmap.startLocation();
        nvaudio.init();
    }

    /**
     * If no camera is held, it opens the device picker, which reads the monitor through
     * getUSBMonitor. Otherwise it destroys the camera. Either way it restarts the audio timer and
     * switches to the test layout.
     */
    public void onClick_btn_eye(View view) {
        if (mUVCCamera == null) {
            CameraDialog.showDialog(this);
        } else {
            mUVCCamera.destroy();
            mUVCCamera = null;
        }

        supportInvalidateOptionsMenu();
        // Removing before posting keeps one timer chain. Each run reposts itself, so repeated
        // clicks would otherwise stack chains.
        mHandler.removeCallbacks(mAudioTimerRunable);
        mHandler.postDelayed(mAudioTimerRunable, 500);
        btn_eye.setVisibility(View.GONE);
        btn_location.setVisibility(View.GONE);
        btn_trafficlight.setVisibility(View.GONE);
        btn_nearby.setVisibility(View.GONE);
        btn_stop.setVisibility(View.GONE);
        tmp_sound_layout.setVisibility(View.GONE);
        tmp_test_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the main button set hidden by onClick_btn_eye. The audio timer keeps running.
     */
    public void onClick_btn_revert(View view) {
        btn_eye.setVisibility(View.VISIBLE);
        btn_location.setVisibility(View.VISIBLE);
        btn_trafficlight.setVisibility(View.VISIBLE);
        btn_nearby.setVisibility(View.VISIBLE);
        btn_stop.setVisibility(View.VISIBLE);
        tmp_sound_layout.setVisibility(View.VISIBLE);
        tmp_test_layout.setVisibility(View.GONE);
    }

    /**
     * With a known location, it shows the main location text on the button and sends it to the
     * speech service. Otherwise it speaks the location-lost string.
     */
    public void onClick_btn_location(View view) {
        if(nvmap.wp.getMyLocation() != null) {
            btn_location.setText(nvmap.wp.getMainInfo());
            Intent ttsSeviceIntent = new Intent();
            ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
            ttsSeviceIntent.putExtra("TEXT2PLAY", nvmap.wp.getMainInfo());
            startService(ttsSeviceIntent);
        }else{
            nvSpeak(getResources().getString(R.string.tts_loc_is_lost));
        }
    }

    public void onClick_btn_trafficlight(View view) {
        NativePart.getSenseDistance();
    }

    /**
     * Opens the nearby-places screen at the current point. This calls getCurLatLonPoint without a
     * null check.
     */
    public void onClick_btn_nearby(View view) {
        Intent intent = new Intent();
        intent.setClass(this, PoiActivity.class);
        intent.putExtra("Latitude", nvmap.wp.getCurLatLonPoint().getLatitude());
        intent.putExtra("Longitude", nvmap.wp.getCurLatLonPoint().getLongitude());
        startActivity(intent);

    }

    /**
     * Tears down the camera and the USB monitor. Afterwards getUSBMonitor returns null, and
     * onResume and onPause skip the monitor. It queues a spoken stop message, then stops the
     * speech service.
     */
    public void onClick_btn_stop(View view) {
        if (mUVCCamera != null) {
            mUVCCamera.destroy();
            mUVCCamera = null;
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }

        mUVCCameraView = null;
        this.nvSpeak("停止工作");

        Intent ttsSeviceIntent = new Intent();
        ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        stopService(ttsSeviceIntent);
    }

    /**
     * Raises the rate by 10, capped at 100. For example, 70 becomes 80; 100 stays 100. The intent
     * carries the new value and the direction flag.
     */
    public void onClick_btn_speedup(View view) {
        voiceSpeed += 10;
        if(voiceSpeed > 100) {
            voiceSpeed = 100;
        }
        Intent ttsSeviceIntent = new Intent();
        ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        ttsSeviceIntent.putExtra("voiceSpeed", voiceSpeed );
        ttsSeviceIntent.putExtra("voiceSpeedUp", true );
        startService(ttsSeviceIntent);
    }

    /**
     * Lowers the rate by 10, floored at 0. For example, 70 becomes 60; 0 stays 0.
     */
    public void onClick_btn_speeddown(View view) {
        voiceSpeed -= 10;
        if(voiceSpeed < 0) {
            voiceSpeed = 0;
        }
        Intent ttsSeviceIntent = new Intent();
        ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        ttsSeviceIntent.putExtra("voiceSpeed", voiceSpeed );
        ttsSeviceIntent.putExtra("voiceSpeedUp", false );
        startService(ttsSeviceIntent);
    }

    public void onClick_btn_navigate(View view) {
        nvStartNavi(31.2110513, 121.6211135, 31.223117, 121.632602);
    }

    /**
     * Requests only the permissions that findDeniedPermissions returns. When none are returned,
     * init runs right away. The answer comes back in onRequestPermissionsResult under the same
     * request code.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }else {
            init();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is listed if it is not granted, or if the platform says a rationale should
        // be shown for it.
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty result array means the request was interrupted and counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        // A single non-granted entry fails the whole set.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls init only when every permission asked for is granted. Otherwise it shows the blocking
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] paramArrayOfInt) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (!verifyPermissions(paramArrayOfInt)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }else {
                init();
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // Offers two choices: close the activity, or open the app settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

// 拒绝, 退出应用
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });

        // The dialog cannot be dismissed by touching outside it or pressing back, so one of its
        // buttons must be chosen.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this package name opens the details page for this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Stops the audio timer and the alive events, releases the wake lock, then destroys the camera
     * and the monitor before releasing audio.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mAudioTimerRunable);
        if (mAliveSubscription != null) {
            mAliveSubscription.unsubscribe();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mUVCCamera != null) {
            mUVCCamera.destroy();
            mUVCCamera = null;
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }

        nvaudio.release();
    }

    /**
     * Registers the monitor so USB events arrive while the activity is visible, and restarts a
     * preview that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mUSBMonitor != null) {
            mUSBMonitor.register();
        }
        if (mUVCCamera != null) {
            mUVCCamera.startPreview();
        }
    }

    /**
     * Mirrors onResume: it stops the preview and unregisters the monitor, so no USB events are
     * handled while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mUVCCamera != null) {
            mUVCCamera.stopPreview();
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    /**
     * Rebuilds the menu on each call. Item id 3 is labelled by dumpEnabled, so invalidating the
     * menu flips the label.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getMenuInflater().inflate(R.menu.menu2, menu);
        menu.add(1, 1, 1, "距离加");
        menu.add(1, 2, 2, "距离减");
        if(!dumpEnabled){
            menu.add(1, 3, 3, "startDump");
        }else{
            menu.add(1, 3, 3, "stopDump");
        }

        return true;
    }

    /**
     * Ids 1 to 3 are the items added in onCreateOptionsMenu. Other ids fall to default, which
     * pushes the distance again and returns false, so the item is handled further up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 1:
                senseDistance += 500;
                NativePart.setSenseDistance(senseDistance);
                this.setTitle("天使眼     " + senseDistance + "mm");
                break;
            case 2:
                // Lowering works only above 501, so the value stops at 500. For example, from
                // 5000: 4500 and so on down to 500, which then stays 500.
                if (senseDistance > 501) {
                    senseDistance -= 500;
                }
                NativePart.setSenseDistance(senseDistance);
                this.setTitle("天使眼     " + senseDistance + "mm");
                break;
            case 3:
                // Flips the flag, starts or stops the native dump to match, and invalidates the
                // menu so the label is rebuilt.
                dumpEnabled = dumpEnabled?false:true;
                if(!dumpEnabled){
                    NativePart.stopDump();
                }else{
                    NativePart.startDump();
                }
                supportInvalidateOptionsMenu();
                break;
            default:
                NativePart.setSenseDistance(senseDistance);
                this.setTitle("天使眼     " + senseDistance + "mm");
                return false;
        }
        return true;
    }

    /**
     * Used by the camera picker dialog to reach the monitor. It is null after onClick_btn_stop or
     * onDestroy.
     */
    @Override
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }

    /**
     * Recent native results, with index 0 always the newest. decisionQ holds 4 decisions and
     * lowerheadQ holds 5 tips.
     */
    private int[] decisionQ = {0,0,0,0};
    private int[] lowerheadQ = {-1,-1,-1,-1,-1};
    /**
     * Called once per processed frame on the camera callback thread. It updates mFrameCnt,
     * curUrgenceData, curLowerHeadTips and senseDistance, which the audio timer reads.
     */
    private void processAudio() {
        mFrameCnt++;
        int urgenceData = NativePart.getDecision();
        int lowerHeadTips = NativePart.getLowerHeadTips();

        // Shifts the history by one slot, dropping the oldest entry.
        decisionQ[3] = decisionQ[2];
        decisionQ[2] = decisionQ[1];
        decisionQ[1] = decisionQ[0];
        decisionQ[0] = urgenceData;
        boolean bStable = true;
        for (int i = 0; i < 1;i++) {
            if (decisionQ[i] != urgenceData)
                bStable = false;
        }
        if (bStable) {
            curUrgenceData = urgenceData;
        }

        lowerheadQ[4] = lowerheadQ[3];
        lowerheadQ[3] = lowerheadQ[2];
        lowerheadQ[2] = lowerheadQ[1];
        lowerheadQ[1] = lowerheadQ[0];
        lowerheadQ[0] = lowerHeadTips;

        // A tip is kept only when all five stored readings equal the newest one. For example,
        // 2,2,2,2,2 keeps 2, while 2,2,2,2,-1 gives -1.
        boolean bStableTips = true;
        for (int i = 0; i < 5;i++) {
            if (lowerheadQ[i] != lowerHeadTips)
                bStableTips = false;
        }
        if (bStableTips == false )
            lowerHeadTips = -1;
        curLowerHeadTips = lowerHeadTips;
        System.out.println("LEO: WYS: " + curLowerHeadTips + " " + lowerheadQ[4] + " " + lowerheadQ[3] +" "+lowerheadQ[2] +" "+lowerheadQ[1] +" "+lowerheadQ[0] +" bstatle:" + bStableTips);

        // The native value overrides any menu change made since the last frame.
        senseDistance = (int)NativePart.getSenseDistance();
    }
    /**
     * Created on the UI thread, so mAudioTimerRunable runs there and can set button text.
     */
    Handler mHandler = new Handler();

    /**
     * One tick every 40 ms. It maps each channel's urgency level to a beep period, builds a
     * bitmask of the channels due this tick, and plays it. It also handles spoken tips with a
     * cooldown.
     */
    Runnable mAudioTimerRunable = new Runnable() {
        public void run() {
                audioTimerCnt++;
                int baseTime = 40;
                int mr,mm,ml,periodOfPlay[] = new int[6];
                // Beep periods in ms for levels 0 to 5. Divided by the 40 ms tick they give 5, 5,
                // 10, 20, 40 and 150 ticks; any level above 5 uses 16 ticks.
                periodOfPlay[0]=200;
                periodOfPlay[1]=200;
                periodOfPlay[2]=400;
                periodOfPlay[3]=800;
                periodOfPlay[4]=1600;
            periodOfPlay[5]=6000;

            int urgentLevel_left = (curUrgenceData & 0xff0000)>>16;
            int urgentLevel_mid = (curUrgenceData & 0xff00)>>8;
            int urgentLevel_right = (curUrgenceData & 0xff);

            if (urgentLevel_right<=5)
                mr= periodOfPlay[urgentLevel_right]/baseTime;
            else
                mr= 16;

            if (urgentLevel_mid<=5)
                mm= periodOfPlay[urgentLevel_mid]/baseTime;
            else
                mm= 16;

            if (urgentLevel_left<=5)
                ml= periodOfPlay[urgentLevel_left]/baseTime;
            else
                ml= 16;

            int ac_right,ac_mid,ac_left;
            // Level 16 silences a channel. Otherwise the channel sounds on ticks divisible by its
            // period. For example, level 2 sounds on every 10th tick.
            if (urgentLevel_right == 16)
                ac_right = 0;
            else
                ac_right = (audioTimerCnt%mr == 0)?1:0;

            if (urgentLevel_mid == 16)
                ac_mid = 0;
            else
                ac_mid = (audioTimerCnt%mm == 0)?2:0;

            if (urgentLevel_left == 16)
                ac_left = 0;
            else
                ac_left = (audioTimerCnt%ml == 0)?4:0;

            // Bitmask: right is 1, middle 2, left 4. For example, 0x000302 gives periods 5, 20 and
            // 10. On tick 20 all three are due, so the code is 7; on tick 5 only the left is due,
            // giving 4.
            int audioCode = ac_left+ac_mid+ac_right;

            nvaudio.play3(audioCode,1,1,1,2);

            // Counts down the spoken-tip cooldown, one tick at a time.
            if (timeCnt>0)
                timeCnt--;


            if (curLowerHeadTips>0 && timeCnt ==0) {
                if (curLowerHeadTips==0) nvSpeak(getResources().getString(R.string.watchYourStep2));
                else if (curLowerHeadTips==2) nvSpeak(getResources().getString(R.string.watchYourHead));
                // 250 ticks of 40 ms each is about 10 seconds before another tip can be spoken.
                timeCnt = 250;
            }

            // Debug readout on the navigate button: frame count, the left, middle and right
            // levels, the tip, and the distance.
            btn_navigate.setText("" + mFrameCnt +" "+ urgentLevel_left +" " + urgentLevel_mid +" " + urgentLevel_right + " LH:"+curLowerHeadTips +"\n" +  senseDistance);
            // Reposts itself, so the timer runs until removeCallbacks in onClick_btn_eye or
            // onDestroy.
            iEyeActivity.this.mHandler.postDelayed(mAudioTimerRunable,baseTime);
        }
    };
    private int timeCnt = 0;
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_TIME = 10;    //Sec time
    private final static int JITTER_WIDTH = 1;
    private final static int JITTER_WIDTH2 = 5;


    /**
     * Sends the text to the external speech service through an explicit component intent with the
     * TEXT2PLAY extra.
     */
    private void nvSpeak(String text) {
        Intent ttsSeviceIntent = new Intent();
        ttsSeviceIntent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        ttsSeviceIntent.putExtra("TEXT2PLAY", text);
        startService(ttsSeviceIntent);
    }
    private void nvStartNavi(double startLat, double startLng, double endLat, double endLng) {
        Intent naviServiceIntent = new Intent();
        naviServiceIntent.setComponent(new ComponentName("com.ralranix.naviservice", "com.ralranix.naviservice.nvNaviService"));
        // Array order is start latitude, start longitude, end latitude, end longitude, sent under
        // NVSTARTEND.
        double[] navistartend = {31.2110513, 121.6211135, 31.223117, 121.632602};
        naviServiceIntent.putExtra("NVSTARTEND", navistartend);
        startService(naviServiceIntent);
    }
}
