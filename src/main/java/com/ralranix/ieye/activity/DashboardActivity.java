/*
 * Main screen activity that connects to the eye device through IEyePerceptiveHelper and reads its
 * camera captures aloud as spoken descriptions. onCreate copies detector assets on an IO thread,
 * asks for runtime permissions and then calls init(), which chains the height setup, the
 * calibration ROM check or download, and finally startPerceptive. The helper's callbacks (connect,
 * disconnect, wake, sleep, working) update the button states and the status row through setStatus.
 * onEyeCaptureResult runs the detector on the dumped image, maps each box to a screen position and
 * a median depth, then speaks at most five results. The callbacks share the paused, autoDark and
 * canDark flags; the sync lock makes onPause wait for a running capture to finish, and a 3-second
 * timer asks for captures when auto-dark is on.
 */
package com.ralranix.ieye.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.activity.recognitive.RecognitiveActivity;
import com.ralranix.ieye.activity.recognitive.RecognitiveListActivity;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.location.IEyeMapHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.activity.util.tts.XFTTS;
import com.ralranix.ieye.model.DetectResultModel;
import com.ralranix.ieye.model.DownloadInfo;
import com.ralranix.ieye.model.OnEventStartNav;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.DownloadFileRequest;
import com.ralranix.ieye.network.request.DownloadInfoRequest;
import com.ralranix.ieye.util.AssetCopyer;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.RxBus;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.nvmap.nvMap;
import com.ralranix.nvDemo.usbcameratest.MainActivityRec;
import com.ralranix.nvDemo.usbcameratest.MainTestActivity;
import com.ralranix.nvDemo.usbcameratest.iEyeActivity;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;
import com.orhanobut.logger.Logger;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DashboardActivity extends EyeBaseActivity implements CameraDialog.CameraDialogParent, IEyePerceptiveHelper.OnEyeStatusChangedListener, View.OnClickListener {
    /**
     * Screen size, read once when the class loads. When a capture carries depth data,
     * onEyeCaptureResult uses it as the image size for scaling boxes.
     */
    private static final int DARKIMAGEWIDTH = DeviceUtil.getWidth();
    private static final int DARKIMAGEHeight = DeviceUtil.getHeight();
    /**
     * When the launching intent has this extra, onCreate skips the permission check, so init() is
     * not started from onCreate.
     */
    public static final String Intent_DashboardActivity_Login = "Intent_DashboardActivity_Login";
    /**
     * Result extra from the recognition screens. onActivityResult replays onEyeDisconnect when it
     * is present and the sleep extra is not.
     */
    public static final String Intent_DashboardActivity_Disconnet = "Intent_DashboardActivity_Disconnet";
    /**
     * Result extra from the recognition screens. onActivityResult replays onEyeSleep when it is
     * present; it is checked before the disconnect extra.
     */
    public static final String Intent_DashboardActivity_Sleep = "Intent_DashboardActivity_Sleep";
    /**
     * Request code for both RecognitiveListActivity and RecognitiveActivity; onActivityResult acts
     * only on results with this code. It shares the value 1 with the permission code, but the two
     * arrive through different callbacks.
     */
    private static int RequestCodeRecognize = 1;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult before
     * the grant results are read.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    /**
     * Label indexes found in column 1 of the detector output. Doors and stairs get a depth grid
     * from the lower half of their box, and they are the only labels kept in auto-dark mode.
     */
    private static final int DETECT_STAIR_INDEX = 0;
    private static final int DETECT_DOOR_INDEX = 1;
    /**
     * Limit on spoken detections per capture. The joining loop in onEyeCaptureResult stops at
     * this count.
     */
    private static final int PROCESSMAXCOUNT = 5;
    @BindView(R.id.dashboard_demo_btn)
    AppCompatButton dashboardDemoBtn;
    /**
     * The camera preview. onCreate sets its height to 0, but the surface listener set up in
     * onResume still hands it to restDefautlCameraResolution when its texture becomes available.
     */
    @BindView(R.id.dashboard_uvc)
    UVCCameraTextureView dashboardUvc;
    @BindView(R.id.dashboard_status_tv)
    TextView dashboardStatusTv;
    @BindView(R.id.dashboard_status_btn)
    ImageView dashboardStatusBtn;
    @BindView(R.id.dashboard_status_layout)
    RelativeLayout dashboardStatusLayout;
    @BindView(R.id.dashboard_recognitive_btn)
    TextView dashboardRecognitiveBtn;
    @BindView(R.id.dashboard_recognitive_img)
    ImageButton dashboardRecognitiveImg;
    @BindView(R.id.dashboard_nav_btn)
    TextView dashboardNavBtn;
    @BindView(R.id.dashboard_nav_img)
    ImageButton dashboardNavImg;
    @BindView(R.id.dashboard_root_view)
    RelativeLayout rootView;
    @BindView(R.id.dashboard_ieye_img)
    ImageButton dashboardIeyeImg;
    @BindView(R.id.dashboard_ieye_btn)
    TextView dashboardIeyeBtn;
    @BindView(R.id.dashboard_location_btn)
    TextView dashboardLocationBtn;
    @BindView(R.id.dashboard_location_img)
    ImageButton dashboardLocationImg;
    @BindView(R.id.dashboard_unlock_layout)
    RelativeLayout unLockLayout;
    @BindView(R.id.dashboard_nav_layout)
    LinearLayout dashboardNavLayout;
    /**
     * onResume hides this layout every time the screen returns.
     */
    @BindView(R.id.test_layout)
    LinearLayout testLayout;
    /**
     * Looked up by id rather than bound. Each of these buttons routes to onClick, which forwards
     * to one IEyePerceptiveHelper call.
     */
    private Button audioOffBtn;
    private Button audioOnBtn;
    private Button micOnBtn;
    private Button micOffBtn;
    private Button clkSlowBtn;
    private Button clkFastBtn;
    /**
     * onCreate gets this map instance, initialises it and starts location updates.
     */
    private nvMap nvmap;
    /**
     * Reloaded from the PreferenceHomeAutoDarkToggle preference on each onResume. When true, the
     * 3-second timer requests captures, only door and stair detections are kept, and the spoken
     * "recognizing" and "unknown" prompts are skipped.
     */
    private boolean autoDark = false;
    /**
     * Lock held by onEyeCaptureResult for the whole time it processes a capture, and taken by
     * onPause before it sets paused. This makes pausing wait for a running recognition to finish.
     */
    private final Object sync = new Object();
    /**
     * Cleared in onResume and set in onPause. It is read by the asset thread, the capture timer,
     * onEyeCaptureResult and onEyeWorking, so no detection or mode switch starts while the screen
     * is in the background.
     */
    private boolean paused;
    /**
     * The 3-second capture timer. onDestroy unsubscribes it together with busSb.
     */
    private Subscription sb;
    private Subscription busSb;
    /**
     * The value returned when the lock button sets brightness to 0. The unlock long-press passes
     * it back to setBrightness.
     */
    private float screenBright;

    /**
     * Runtime permissions checked in onCreate. All of them must be granted, as verifyPermissions
     * requires, before init() runs from the permission callback.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields; every view access below depends on this call.
        ButterKnife.bind(this);
        audioOnBtn =findViewById(R.id.audioon);
        audioOnBtn.setOnClickListener(this);
        audioOffBtn = findViewById(R.id.audiooff);
        audioOffBtn.setOnClickListener(this);
        micOnBtn = findViewById(R.id.micon);
        micOnBtn.setOnClickListener(this);
        micOffBtn = findViewById(R.id.micoff);
        micOffBtn.setOnClickListener(this);
        clkSlowBtn = findViewById(R.id.clkslow);
        clkSlowBtn.setOnClickListener(this);
        clkFastBtn = findViewById(R.id.clkfast);
        clkFastBtn.setOnClickListener(this);

        // Prepares the helper that later delivers this activity's eye callbacks; the other helper
        // calls in this class come after it.
        IEyePerceptiveHelper.getInstance().init(this, null);
        // The asset copy runs on an IO thread because subscribeOn(Schedulers.io()) is set. The
        // block never emits anything, and an IOException is only printed, so initDarknet then does
        // not run; it is also skipped if the screen was paused before the copy finished.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    new AssetCopyer(DashboardActivity.this).copy("assets_darknet.lst");
                    if (!paused) {
                        initDarknet();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        // This skip also bypasses init(), because checkPermissions is the path that leads to it.
        if (!getIntent().hasExtra(Intent_DashboardActivity_Login)) {
            checkPermissions(needPermissions);
        }

        nvmap = nvMap.getInstance(this);
        nvmap.nvInit();
        nvmap.startLocation();
        // The demo button, the live preview and the navigation layout all start hidden, and the
        // status area gets the glass background.
        dashboardDemoBtn.setVisibility(View.GONE);
        dashboardUvc.getLayoutParams().height = 0;
        dashboardStatusLayout.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ralranix_glass));
        dashboardNavLayout.setVisibility(View.GONE);
        // Returning false leaves the long press unconsumed, so a normal click may still follow.
        // The brightness restored here is the value saved by the lock button.
        unLockLayout.setOnLongClickListener(new View.OnLongClickListener() { //长按取消锁住的时候,屏幕亮度
            @Override
            public boolean onLongClick(View v) {
                unLockLayout.setVisibility(View.GONE);
                DeviceUtil.setBrightness(screenBright, DashboardActivity.this);
                DeviceUtil.showSystemUI(unLockLayout);
                return false;
            }
        });

        //入口过滤快速无效执行,单位毫秒
        RxView.clicks(dashboardIeyeBtn).debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An error ends the Rx click stream, after which the button no longer toggles.
                    // This handler adds nothing beyond that default.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The progress indicator covers the extra 500 ms wait. dismissProgress
                        // runs after either branch of the toggle.
                        startProgress(R.string.loading);
                        Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Selected means perception is running. onEyeConnect, onEyeWorking
                                // and setStatus(1) set it; disconnect and sleep clear it.
                                if (dashboardIeyeBtn.isSelected()) {
                                    IEyePerceptiveHelper.getInstance().stopPerceptive();
                                } else {
                                    IEyePerceptiveHelper.getInstance().startPerceptive();
                                }
                                dismissProgress();
                            }
                        });
                    }
                });

        // The screen starts in the disconnected look until a helper callback reports a connection.
        setStatus(0);
        // Only OnEventStartNav is handled. It switches the map helper into navigation mode and
        // relabels the nav button with the stop text; onBindClick treats that text as the
        // "navigation running" flag.
        busSb = RxBus.getDefault().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof OnEventStartNav) {
                            IEyeMapHelper.getInstance(DashboardActivity.this).setNavMode(true);
                            TextView btn = findViewById(R.id.dashboard_nav_btn);
                            btn.setText(R.string.stop_nav);
                        }
                    }
                });

        // Observable.interval ticks on RxJava's computation scheduler, so the capture request is
        // moved to the UI thread. It is sent only while the helper is Working, and the result
        // arrives through onEyeCaptureResult, whose canDark gate drops captures while the previous
        // result is still being spoken.
        sb = Observable.interval(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (paused || !autoDark) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
                            Logger.d("do captureOneDump");
                            IEyePerceptiveHelper.getInstance().captureOneDump();
                        }
                    }
                });
            }
        });

    }

    //检查权限
    private void checkPermissions(String... permissions) {
        // Only the permissions that are still needed are requested; the answer arrives in
        // onRequestPermissionsResult. If none are needed, init() runs straight away.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            Log.w("", "checkPermissions init");
            init();
        }
    }

    private void init() {
        // A stored height of 0 means no height has been set yet, so the height flow runs first.
        // With a height stored, a known serial number leads to the ROM check. Without one,
        // perception starts directly, and the serial number arrives later through
        // onEyeGetSerialNumber, which starts the same check.
        if (PreferenceUtil.getInt("PreferenceHeight",0) ==0){
            focusSetHeight();
        }else {
            if (!TextUtils.isEmpty(IEyePerceptiveHelper.getInstance().getSerialNum())) {
                downloadInfoRequest();
            } else {
                initPerceptive();
            }
        }
    }

    //高度设置失败时重试，成功后重新初始化
    private void focusSetHeight(){
        // setHeight calls back on success only; a failed update shows the network error there.
        setHeight(false, PreferenceUtil.getInt("PreferenceHeight",0), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                // On success the option data is regenerated and the native part is re-initialised
                // before init() runs again. Because init re-reads PreferenceHeight, this loop ends
                // only once that value is non-zero.
                if (netResult.isSuccess()){
                    IEyeHelper.INSTANCE.generateOption(DashboardActivity.this);
                    NativePart.reInit();
                    Log.w("", "focusSetHeight init");
                    init();
                }else {
                    // On failure the height request is sent again with no delay and no limit on
                    // attempts.
                    focusSetHeight();
                }
            }
        });
    }
    //联网下载rom校正文件
    private void downloadInfoRequest() {
        startProgress(R.string.loading, false);
        // The request carries the stored access token (an empty string if none is stored) and the
        // helper's serial number.
        DownloadInfoRequest request = new DownloadInfoRequest(PreferenceUtil.getString("PreferenceAccessToken", ""), IEyePerceptiveHelper.getInstance().
                getSerialNum(), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                dismissProgress();
                if (netResult.isSuccess()) {
                    DownloadInfo downloadInfo = (DownloadInfo) netResult.getObject();
                    // With no local firmware the ROM is always downloaded. Otherwise the local
                    // file's MD5 is compared with the server's value without regard to case: a
                    // match starts perception, and a mismatch downloads again.
                    if (!IEyeHelper.INSTANCE.isFWExist()) {
                        downloadRom(downloadInfo);
                    } else {
                        File file = IEyeHelper.INSTANCE.fwFile();
                        // If isFWExist is true but the file is missing or null, this returns
                        // without starting perception or downloading.
                        if (file == null || !file.exists()) return;
                        String localMD5 = AssetCopyer.getFileMD5(file);
                        if (downloadInfo.getCalib_rom_md5().equalsIgnoreCase(localMD5)) {
                            initPerceptive();
                        } else {
                            downloadRom(downloadInfo);
                        }
                    }
                } else {
                    // On a network failure, an existing firmware file is enough to start
                    // perception. The error toast is shown in both cases.
                    if (IEyeHelper.INSTANCE.isFWExist()) {
                        initPerceptive();
                    }
                    ToastUtil.showLongToast(R.string.network_error);
                }
            }
    }

    );
        request.doRequest();
    }



    /**
     * Downloads the calibration ROM to the helper's ROM path. On success it repeats the option
     * regeneration and native re-init done after the height setup, then starts perception; on
     * failure it only closes the progress indicator.
     */
    private void downloadRom(DownloadInfo downloadInfo) {
        startProgress(R.string.download_files, false);
        DownloadFileRequest downloadFileRequest = new DownloadFileRequest(downloadInfo.getCalib_rom(), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                dismissProgress();
                if (netResult.isSuccess()) {
                    IEyeHelper.INSTANCE.generateOption(DashboardActivity.this);
                    NativePart.reInit();
                    initPerceptive();
                }
            }
        }, IEyeHelper.INSTANCE.getRomFilePath(this));
        downloadFileRequest.doRequest();
    }

    /**
     * The single start point for perception used by init and both ROM paths.
     */
    private void initPerceptive() {
        IEyePerceptiveHelper.getInstance().startPerceptive();
    }

    //返回未授予的权限
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is listed if it is not granted, or if the platform says a rationale should
        // be shown for it. The result is always a list, which is empty when nothing is needed.
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            //checkSelfPermission 检查某项权限有没有被授予
            //shouldShowRequestPermissionRationale 是否应该显示权限说明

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
     * Returns false at the first denied result. Only when every result is granted and the array is
     * non-empty does it also call init(). An empty array, which the platform delivers when the
     * request is interrupted, returns true with no init and no dialog.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (grantResults.length > 0) {
            Log.w("", "verifyPermissions init");
            init();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] paramArrayOfInt) {
        // Any single denial opens the dialog with type 0, which leads to this app's settings page.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (!verifyPermissions(paramArrayOfInt)) {
                showMissingPermissionDialog(R.string.notifyTitle,0);
            }
        }
    }

    //弹出dialog,第二个参数标记跳转的页面
    private void showMissingPermissionDialog(int textId, final int type) {
        // The dialog cannot be cancelled, so the user must choose. Cancel clears the helper
        // context and closes the screen. Settings opens the app details page for type 0, or the
        // location settings for any other type.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(textId);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IEyePerceptiveHelper.getInstance().clearContext();
                        finish();
                    }
                });
        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 0) {
                            startAppSettings();
                        } else {
                            startAppGpsSetting();
                        }
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this application.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private void startAppGpsSetting() {
        // Used for the GPS dialog that onResume opens when location is off.
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(viewIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_dashboard;
    }

    @OnClick({R.id.dashboard_demo_btn, R.id.dashboard_recognitive_btn, R.id.dashboard_nav_btn, R.id.dashboard_location_btn,
            R.id.dashboard_setting_btn, R.id.dashboard_lock_btn})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.dashboard_demo_btn:
                final PopupWindow popupWindow = new PopupWindow(this);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                AppCompatButton btn1 = new AppCompatButton(this);
                btn1.setText("demo1");
                linearLayout.addView(btn1);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IEyePerceptiveHelper.getInstance().destory();
                        startActivity(new Intent(DashboardActivity.this, iEyeActivity.class));
                        popupWindow.dismiss();
                    }
                });

                AppCompatButton btn2 = new AppCompatButton(this);
                btn2.setText("demo2");
                linearLayout.addView(btn2);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IEyePerceptiveHelper.getInstance().destory();
                        startActivity(new Intent(DashboardActivity.this, MainTestActivity.class));
                        popupWindow.dismiss();
                    }
                });

                AppCompatButton btn3 = new AppCompatButton(this);
                btn3.setText("demo3");
                linearLayout.addView(btn3);
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IEyePerceptiveHelper.getInstance().destory();
                        startActivity(new Intent(DashboardActivity.this, MainActivityRec.class));
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setContentView(linearLayout);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(view);
                break;
            case R.id.dashboard_recognitive_btn:
                startActivityForResult(new Intent(this, RecognitiveListActivity.class), RequestCodeRecognize);
                break;
            case R.id.dashboard_nav_btn:
                TextView btn = findViewById(R.id.dashboard_nav_btn);
                // The button's text is the navigation state. The stop text stops the navigation
                // service by its explicit component name, resets the label and leaves nav mode;
                // any other text sets the helper mode to UnKnow and opens NavActivity.
                if (btn.getText().equals(getResources().getString(R.string.stop_nav))) {
                    Intent naviServiceIntent = new Intent();
                    naviServiceIntent.setComponent(new ComponentName("com.ralranix.naviservice",
                            "com.ralranix.naviservice.nvNaviService"));
                    stopService(naviServiceIntent);
                    btn.setText(R.string.navigation);
                    IEyeMapHelper.getInstance(this).setNavMode(false);
                } else {
                    IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
                    startActivity(new Intent(this, NavActivity.class));
                }
                break;
            case R.id.dashboard_location_btn:
                // The nav button's text decides this too. While navigating, the current navigation
                // prompt is replayed and nav mode is kept on; otherwise a fresh location request
                // starts.
                btn = findViewById(R.id.dashboard_nav_btn);
                System.out.println("LEO " + btn.getText());
                if (btn.getText().equals(getResources().getString(R.string.stop_nav))) {
                    IEyeMapHelper.getInstance(this).naviCurPlay();
                    IEyeMapHelper.getInstance(this).setNavMode(true);
                } else {
                    IEyeMapHelper.getInstance(this).startLocation();
                }
                break;
            case R.id.dashboard_setting_btn:
                // The helper mode is set to UnKnow before leaving, just as when navigation opens;
                // onResume sets Perceptive mode again on return.
                IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.dashboard_lock_btn:
                // The unlock overlay covers the screen and hides the system bars until a
                // long-press restores them.
                screenBright = DeviceUtil.setBrightness(0, this);  //变成0屏幕灭掉
                unLockLayout.setVisibility(View.VISIBLE);
                DeviceUtil.hideSystemUI(unLockLayout);
                break;

        }
    }

    /**
     * Time of the last "press again to quit" prompt. It starts at 0, so the first back press
     * always shows the prompt.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down within 2000 ms of the prompt exits. Example: a press at t=10000 shows
        // the toast and stores 10000; a press at 11500 (1500 ms later) clears the helper context
        // and finishes, while a press at 12500 would prompt again. Other back actions and other
        // keys go to the superclass.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        ToastUtil.showLongToast(R.string.click_again_quit);
                        exitTime = System.currentTimeMillis();
                    } else {
                        IEyePerceptiveHelper.getInstance().clearContext();
                        finish();
                    }
                    return true;
                }
                result = super.onKeyDown(keyCode, event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public USBMonitor getUSBMonitor() {
        // CameraDialog gets its USB monitor from the shared helper rather than from this activity.
        return IEyePerceptiveHelper.getInstance().getUSBMonitor();
    }

    @Override
    public void onResume() {
        super.onResume();
        testLayout.setVisibility(View.GONE);
        // Clears paused first, so the capture timer and callbacks act again. autoDark is re-read
        // because settings may have changed it, and the helper is put back into Perceptive mode.
        paused = false;
        autoDark = PreferenceUtil.getBoolean("PreferenceHomeAutoDarkToggle", false);
        IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.PerceptiveMode);
        // While GPS is off, the dialog with type 1 appears on every resume and leads to the
        // location settings.
        if (!IEyeMapHelper.getGpsState(this)) {
            showMissingPermissionDialog(R.string.gps_setting, 1);
        }
        dashboardUvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // When the preview texture becomes available, the helper resets the camera to its
                // default resolution on this view.
                IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(dashboardUvc);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false means the view does not release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only Perceptive mode is reset, so a mode set by another screen (such as the UnKnow set
        // before navigation) is left unchanged.
        if (IEyePerceptiveHelper.getInstance().getMode() == IEyePerceptiveHelper.Mode.PerceptiveMode) {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
        }
    }

    //eye尝试连接，done表示连接完成或者失败
    @Override
    public void onEyeTryConnect(boolean done) {
        // done=true closes the connecting indicator, whether the attempt succeeded or failed.
        if (done) {
            dismissProgress();
        } else {
            startProgress(R.string.connect);
        }
    }

    //成功连接上眼睛
    @Override
    public void onEyeConnect() {
        // Posted to the UI thread because the helper may report from another thread. The screen
        // stays on while connected, and the status row shows the awake state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dashboardIeyeBtn.setText(R.string.stop_perception);
                dashboardIeyeBtn.setSelected(true);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //亮屏幕
                setStatus(1);
            }
        });
    }

    @Override
    public void onEyeDisconnect() {
        // Only two statuses are handled. A Pause status resets the button but keeps the connected
        // status row (1). UnConnected shows the disconnected row (0) and a retry toast. Any other
        // status changes nothing. This is also replayed from onActivityResult.
        if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusPause) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dashboardIeyeBtn != null) {
                        dashboardIeyeBtn.setText(R.string.btn_eye);
                        dashboardIeyeBtn.setSelected(false);
                    }
                    setStatus(1);
                }
            });
        } else if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusUnConnected) { //断开连接
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dashboardIeyeBtn != null) {
                        dashboardIeyeBtn.setText(R.string.btn_eye);
                        dashboardIeyeBtn.setSelected(false);
                    }
                    setStatus(0);
                    ToastUtil.showShortToast(R.string.retry_start);
                }
            });
        }
    }

    @Override
    public void onEyeGetSerialNumber(int status) {
        // The status argument is ignored; any serial number report starts the ROM check on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadInfoRequest();
            }
        });
    }

    /**
     * Depth map in millimetres, stored row-major with DeviceUtil.getWidth()/scale ratio columns.
     * Captures without depth data leave it holding the last map made.
     */
    float[] out;
    /**
     * Gate that keeps captures from overlapping. It is cleared when processing starts, and set
     * again when paused, when nothing is found, or when the speech finishes.
     */
    private boolean canDark = true;

    @Override
    public void onEyeCaptureResult(String fileName, ByteBuffer result, final ByteBuffer byteBuffer, final int[] rotMat) {
        // A capture that arrives while the previous one is still pending is dropped before the
        // lock is taken.
        if (!canDark) return;
        synchronized (sync) {

            // The left image is the detector input; imgRPath replaces it only when productName
            // matches the compared sensor name.
            String imgFilePath = NativePart.DUMP_DIR + "ieye_input_left_" + fileName + ".jpg";
            String imgRPath = NativePart.DUMP_DIR + "ieye_input_right_" + fileName + ".jpg";
            String productName = "OV2686";
            if ("OV7725".equalsIgnoreCase(productName)) {
                imgFilePath = imgRPath;
            }
            // A non-null byteBuffer comes with depth data. It is turned into the distance map out
            // before detection continues here.
            if (byteBuffer != null) { //byteBuffer不为空的话,深度处理byteBuffer数据
                // With no subscribeOn, this Observable runs synchronously on the calling thread,
                // which is why out is complete before the detection below reads it.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        float cameraScaleRatio = IEyeApplication.getContext().getScalRatio();
                        // Example: a 1080x1920 screen with ratio 4 gives 1080/4*1920/4 = 270*480 =
                        // 129600 cells.
                        out = new float[(int) (DeviceUtil.getWidth() / cameraScaleRatio * DeviceUtil.getHeight() / cameraScaleRatio)];
                        //得到深度处理后的数据,等待被调用
                        NativePart.processDepth(byteBuffer, out, rotMat);
                        subscriber.onNext(out);
                        subscriber.onCompleted();
                    }
                }).subscribe();
            }
            // Cleared before any early exit. From here on, the paused check, the empty-result
            // check or the speech-complete callback must set it back.
            canDark = false;
            final long time1 = System.currentTimeMillis();
            if (!autoDark) {
                // A spoken "recognizing" prompt is given only for captures the user starts, not
                // for the automatic timer ones.
                IEyeTTSHelper.getInstance().nvSpeak(getResources().getString(R.string.t_recognize_ing));
            }

            float[][] detections = null;
            // When paused, the gate is reopened and the rest of the processing is skipped.
            if (paused) {
                canDark = true;
            }
            if (!paused) {
                // Both branches call the detector the same way. The depth buffer affects only the
                // scaling and distance steps below.
                if (byteBuffer != null) {
                    //对图片进行识别
                    detections = darknetMobile.predict_by_detector_network(imgFilePath);
                } else {
                    detections = darknetMobile.predict_by_detector_network(imgFilePath);
                }
                long time3 = System.currentTimeMillis();
                // Each row holds the label in column 1, the score in column 2 and the box corners
                // in columns 3 to 6. The code multiplies the corners by the display size, so they
                // are fractions of the image.
                System.out.printf("num detections=%d\n", detections.length);
                for (int i = 0; i < detections.length; i++) {
                    System.out.printf("time=%d score=%f, label=%f, xmin=%f, ymin=%f, xmax=%f, ymax=%f\n",
                            System.currentTimeMillis() - time1, detections[i][2], detections[i][1], detections[i][3], detections[i][4],
                            detections[i][5], detections[i][6]);
                }

                long startTime = SystemClock.uptimeMillis();
                int dispWidth;
                float scaleDW;
                int dispHeight;
                // Without depth data, the full screen width is matched to the device width.
                // Example: 1080 display pixels over a width of 640 gives scaleDW 1.6875, and a
                // height of 480 gives dispHeight 810. With depth data, half the screen height is
                // used instead: 960 over 1920 gives 0.5, and a width of 1080 gives dispWidth 540.
                if (byteBuffer == null) {
                    dispWidth = getResources().getDisplayMetrics().widthPixels;
                    scaleDW = (float) dispWidth / DeviceUtil.getWidth();
                    dispHeight = (int) (DeviceUtil.getHeight() * scaleDW);

                } else {
                    dispHeight = getResources().getDisplayMetrics().heightPixels / 2;
                    scaleDW = (float) dispHeight / DARKIMAGEHeight;
                    dispWidth = (int) (DARKIMAGEWIDTH * scaleDW);
                }

                List<DetectResultModel> orderlyList = new ArrayList<DetectResultModel>();
                // Dividing display pixels by scaleDW and then by this ratio gives depth-map
                // pixels.
                float cameraScaleRatio = IEyeApplication.getContext().getScalRatio();

                for (int i = 0; i < detections.length; i++) {
                    StringBuffer bufferStr = new StringBuffer();
                    float score = detections[i][2];
                    int labIndex = (int) detections[i][1]; //得到label的数组下标
                    // In auto-dark mode every label except door and stair is dropped before any
                    // other work is done.
                    if (autoDark && (labIndex != DETECT_DOOR_INDEX && labIndex != DETECT_STAIR_INDEX)) continue;
                    // Box edges are clamped to at least 1 pixel; there is no upper clamp.
                    int left = Math.max((int) (dispWidth * detections[i][3]), 1);
                    int top = Math.max((int) (dispHeight * detections[i][4]), 1);
                    int right = Math.max((int) (dispWidth * detections[i][5]), 1);
                    int bottom = Math.max((int) (dispHeight * detections[i][6]), 1);
                    //如果当前置信度大于预设的置信度
                    if (score > Float.parseFloat(IMAGENET_SCORE_CLASSES[labIndex])) {
                        DetectResultModel dModel = new DetectResultModel();

                        float distance = 0;
                        int location = 0;
                        int max = 0;
                        String locationStr = "";
                        String distanceStr = "";
                        int horize = right - left;
                        // Exceptions in the position and distance work are shown as a toast. The
                        // model is still added afterwards, with only the fields set before the
                        // failure.
                        try {
                            // The depth sample is the middle third of the box in both directions.
                            // Example: left 300, right 600 gives x 400..500; top 100, bottom 400
                            // gives y 200..300.
                            int gridLeft = left + horize / 3;
                            int gridRight = right - (right - left) / 3;
                            int gridTop = top + (bottom - top) / 3;
                            int gridBottom = bottom - (bottom - top) / 3;

                            if (labIndex == DETECT_DOOR_INDEX || labIndex == DETECT_STAIR_INDEX) { //识别为门和台阶时的grid
                                // Doors and stairs sample the lower half instead: with top 100 and
                                // bottom 400, y runs from 250 to 400.
                                gridTop = top + (bottom - top) / 2;
                                gridBottom = bottom;
                            }
                            // Example: with scaleDW 0.5 and ratio 4, a display x of 400 maps to
                            // depth column 400/0.5/4 = 200.
                            gridLeft = (int) (gridLeft / scaleDW / cameraScaleRatio);
                            gridRight = (int) (gridRight / scaleDW / cameraScaleRatio);
                            gridTop = (int) (gridTop / scaleDW / cameraScaleRatio);
                            gridBottom = (int) (gridBottom / scaleDW / cameraScaleRatio);

                            int cleft = (int) (left / scaleDW / cameraScaleRatio);
                            int cright = (int) (right / scaleDW / cameraScaleRatio);

                            int leftNum = 0;
                            int centerNum = 0;
                            int rightNum = 0;
                            List<Float> darkDistanceList = new ArrayList<Float>();
                            // Both grid bounds are inclusive. Cells at or beyond out.length are
                            // skipped, 10000 marks a cell with no reading, and each kept value is
                            // converted from millimetres to metres.
                            for (int x = gridLeft; x <= gridRight; x++) {
                                for (int y = gridTop; y <= gridBottom; y++) {
                                    //out的值单位为毫米
                                    int index = (int) ((DeviceUtil.getWidth() / cameraScaleRatio) * y + x);
                                    if (index < out.length) {
                                        if (out[index] != 10000) //10000表示没有识别到
                                            darkDistanceList.add(out[index] / 1000);

                                    }
                                }
                            }
                            // dividerW is the display width in depth-map columns. Each column the
                            // box covers is counted into a third: with dividerW 270 the third is
                            // 90, x<90 counts as left, 181..270 as right, and 90..180 (or anything
                            // out of range) as centre.
                            int dividerW = (int) ((dispWidth / scaleDW) / cameraScaleRatio);
                            for (int x = cleft; x <= cright; x++) {
                                if (x >= 0 && x < dividerW / 3) {
                                    leftNum++;
                                } else if (x > (dividerW / 3) * 2 && x <= dividerW) {
                                    rightNum++;
                                } else {
                                    centerNum++;
                                }
                            }

                            // The list order fixes the location index: 0 centre, 1 left, 2 right.
                            // The comparison is strict, so on a tie the earlier entry wins (centre
                            // before left before right).
                            List<Integer> list = new ArrayList<>();
                            list.add(centerNum);
                            list.add(leftNum);
                            list.add(rightNum);
                            Logger.d(list);

                            for (int x = 0; x < list.size(); x++) {
                                if (list.get(x) > max) {
                                    max = list.get(x);
                                    location = x;
                                }
                            }

                            if (location == 0) {
                                locationStr = getResources().getString(R.string.center);
                            } else if (location == 1) {
                                locationStr = getResources().getString(R.string.lefttop);
                            } else if (location == 2) {
                                locationStr = getResources().getString(R.string.righttop);
                            }
                            dModel.setLocationIndex(location);
                            dModel.setLocation(locationStr);

                            // The distance is the median of the samples. Example: sorted [1.2,
                            // 1.5, 2.0, 3.1] gives (1.5+2.0)/2 = 1.75, and [1.2, 1.5, 2.0] gives
                            // 1.5. An empty list leaves distance at 0, so no distance text is
                            // added.
                            if (!darkDistanceList.isEmpty()) {
                                Collections.sort(darkDistanceList);
                                if (darkDistanceList.size() % 2 == 0) {
                                    float da = darkDistanceList.get(darkDistanceList.size() / 2);
                                    float db = darkDistanceList.get((darkDistanceList.size() / 2) - 1);
                                    distance = (da + db) / 2;
                                } else {
                                    distance = darkDistanceList.get((darkDistanceList.size() - 1) / 2);
                                }
                                Logger.d(darkDistanceList);
                            } else {
                                Logger.d("empty distance");
                            }
                            // Math.rint rounds to the nearest whole number, with halves going to
                            // the even one (2.5 becomes 2). Example: 0.3 passes the >0 check,
                            // rounds to 0 and reads "<1m"; 1.75 rounds to 2 and reads "2m".
                            if (distance > 0) {
                                distance = (int) Math.rint(distance);    //大于0小数赋值为整数
                                dModel.setDistance(distance);
                                if (distance <= 1) {
                                    distanceStr = "<1m";
                                } else {
                                    distanceStr = String.format("%dm", (int) distance);
                                }
                                dModel.setDistanceString(distanceStr);
                            }
                            dModel.setLabelIndex(labIndex);
                        } catch (Exception e) {
                            ToastUtil.showShortToast(e.getMessage());
                            e.printStackTrace();
                        }
                        String str = IMAGENET_CLASSES[(int) detections[i][1]];
                        // The label name chooses the spoken text through a string resource named
                        // "i_" plus that name.
                        str = getResources().getString(getResources().getIdentifier("i_" + str, "string", getPackageName()));
                        // The phrase is location, then distance, then the "has" word, then the
                        // label, with no separators. Location and distance stay empty if the try
                        // block failed early.
                        bufferStr.append(locationStr).append(distanceStr).append(getResources().getString(R.string.has)).append(str);
                        dModel.setTts(bufferStr.toString());
                        orderlyList.add(dModel);
                    }
                }

                long elapsedTime = SystemClock.uptimeMillis() - startTime;
                Logger.d(String.format("elapsed wall time: %d ms", elapsedTime));

                // With no usable result the gate reopens at once rather than after the speech. In
                // manual mode a single "unknown" entry is added so that something is still spoken.
                if (orderlyList.isEmpty() || detections.length == 0) //识别的数据为空时,canDark=true恢复再识别
                {
                    canDark = true;
                    if (!autoDark) {
                        DetectResultModel dModel = new DetectResultModel(getResources().getString(R.string.t_recoginize_unknow));
                        orderlyList.add(dModel);
                    }
                }

                // The chosen entries are joined with no separator between them.
                StringBuffer allbuff = new StringBuffer();
                // Entries are spoken in DetectResultModel's natural order. The count check happens
                // before the append, so at most PROCESSMAXCOUNT entries are joined.
                Collections.sort(orderlyList);
                int count = 0;
                for (DetectResultModel dModel : orderlyList) {
                    if (count == PROCESSMAXCOUNT) {
                        break;
                    }
                    allbuff.append(dModel.getTts());
                    count++;
                }
                final long time5 = System.currentTimeMillis();
                Logger.d("parse data: " + (time5 - time3) + "ms");

                // Speech completion is the usual point where the gate reopens for the next
                // capture. The begin callback only logs the time from parsing to speech.
                IEyeTTSHelper.getInstance().nvSpeak(allbuff.toString(), new XFTTS.OnSpeakListener() {
                    @Override
                    public void onSpeakComplete() {
                        canDark = true;
                    }

                    @Override
                    public void onSpeakBegin() {
                        long time6 = System.currentTimeMillis();
                        Logger.d("xufei return: " + (time6 - time5) + "ms");
                    }
                });
            }
        }
    }

    @Override
    public void onEyeWake() {
        Logger.d("onEyeWake");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setStatus(1);
                IEyeTTSHelper.getInstance().nvSpeak(getResources().getString(R.string.t_wake));
            }
        });
    }

    @Override
    public void onEyeSleep() {
        Logger.d("onEyeSleep");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dashboardIeyeBtn != null) {
                    dashboardIeyeBtn.setText(R.string.btn_eye);
                    dashboardIeyeBtn.setSelected(false);
                }
                IEyeTTSHelper.getInstance().nvSpeak(getResources().getString(R.string.t_sleep));
                setStatus(2);
            }
        });
    }

    @Override
    public void onEyeWorking(IEyePerceptiveHelper.Mode mode) {
        Logger.d("onEyeWorking");
        if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
            if (mode == IEyePerceptiveHelper.Mode.PerceptiveMode) {
                if (!dashboardIeyeBtn.isSelected()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dashboardIeyeBtn != null) {
                                dashboardIeyeBtn.setText(R.string.stop_perception);
                                dashboardIeyeBtn.setSelected(true);
                            }
                            setStatus(1);
                        }
                    });
                }
            } else {
                if (mode == IEyePerceptiveHelper.Mode.RecognitiveMode && !paused) {
                    IEyePerceptiveHelper.getInstance().stopPerceptive();
                    Intent intent = new Intent(this, RecognitiveActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("Intent_RecognitiveActivity_Type", 5);
                    startActivityForResult(intent, RequestCodeRecognize);
                    IEyeTTSHelper.getInstance().nvSpeak(getResources().getString(R.string.t_recognize_mode));
                }
            }
        }
    }

    /**
     * Status codes: 0 disconnected, 1 connected and awake, 2 connected and asleep. Each code
     * replaces the status button's click action (none, sleep, wake). Code 1 also works out the
     * toggle state from the helper's current status, and any other value does nothing.
     */
    private void setStatus(int status) {
        switch (status) {
            case 0://disconnected
                dashboardStatusTv.setText(R.string.unconnect);
                dashboardStatusBtn.setImageResource(R.drawable.img_null);
                dashboardStatusBtn.setContentDescription("");
                dashboardStatusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                dashboardIeyeImg.setEnabled(true);
                dashboardIeyeBtn.setEnabled(true);
                dashboardRecognitiveImg.setEnabled(true);
                dashboardRecognitiveBtn.setEnabled(true);
                dashboardNavImg.setEnabled(true);
                dashboardNavBtn.setEnabled(true);
                dashboardLocationImg.setEnabled(true);
                dashboardLocationBtn.setEnabled(true);
                break;
            case 1://连接状态but不在休眠状态
                dashboardStatusTv.setText("");
                dashboardStatusBtn.setImageResource(R.drawable.img_connected);
                dashboardStatusBtn.setContentDescription(getResources().getString(R.string.sleep));
                dashboardStatusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IEyePerceptiveHelper.getInstance().sleep();
                    }
                });

                dashboardIeyeImg.setEnabled(true);
                dashboardIeyeBtn.setEnabled(true);
                dashboardRecognitiveImg.setEnabled(true);
                dashboardRecognitiveBtn.setEnabled(true);
                dashboardNavImg.setEnabled(true);
                dashboardNavBtn.setEnabled(true);
                dashboardLocationImg.setEnabled(true);
                dashboardLocationBtn.setEnabled(true);
                dashboardIeyeBtn.setSelected(IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking);
                dashboardIeyeBtn.setText(dashboardIeyeBtn.isSelected() ? R.string.stop_perception : R.string.btn_eye);
                break;
            case 2://连接状态且在休眠状态
                dashboardStatusTv.setText("");
                dashboardStatusBtn.setImageResource(R.drawable.img_sleep);
                dashboardStatusBtn.setContentDescription(getResources().getString(R.string.wake_up));
                dashboardStatusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IEyePerceptiveHelper.getInstance().active();
                    }
                });

                dashboardIeyeImg.setEnabled(false);
                dashboardIeyeBtn.setEnabled(false);
                dashboardRecognitiveImg.setEnabled(false);
                dashboardRecognitiveBtn.setEnabled(false);
                dashboardNavImg.setEnabled(false);
                dashboardNavBtn.setEnabled(false);
                dashboardLocationImg.setEnabled(false);
                dashboardLocationBtn.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodeRecognize) {
                if (data != null) {
                    if (data.hasExtra(Intent_DashboardActivity_Sleep)) {
                        onEyeSleep();
                    } else if (data.hasExtra(Intent_DashboardActivity_Disconnet)) {
                        onEyeDisconnect();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Taking the lock makes this wait until any capture being processed has finished before
        // the screen counts as paused.
        super.onPause();
        //等待读取完前不准切换
        synchronized (sync) {
            paused = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both Rx subscriptions so they no longer call into this finished activity, and
        // frees the detector network if one was made.
        super.onDestroy();
        if (sb != null && !sb.isUnsubscribed()) {
            sb.unsubscribe();
        }
        if (busSb != null && !busSb.isUnsubscribed()) {
            busSb.unsubscribe();
        }
        if (darknetMobile != null) {
            darknetMobile.freeDetectorNetWork();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.audioon:IEyePerceptiveHelper.getInstance().audioOn();break;
            case R.id.audiooff:IEyePerceptiveHelper.getInstance().audioOff();break;
            case R.id.micon:IEyePerceptiveHelper.getInstance().micOn();break;
            case R.id.micoff:IEyePerceptiveHelper.getInstance().micOff();break;
            case R.id.clkslow:IEyePerceptiveHelper.getInstance().clkSlow();break;
            case R.id.clkfast:IEyePerceptiveHelper.getInstance().clkFast();break;
        }
    }
}
