/*
 * Runs the capture screen: a tap takes a picture either from the phone camera (cameraView) or,
 * once the glasses report a working or idle status, from the UVC stream (uvc) through
 * IEyePerceptiveHelper. Each picture goes to cloud OCR, colour detection or the on-device
 * detector, depending on recognizeType. The mode field switches between a recognize layout and a
 * perceptive layout, resizing uvc and the preview below it. Startup runs init, which sets the
 * height, fetches firmware info, checks or downloads the firmware and then starts the perceptive
 * pipeline. The glasses callbacks, click handlers and lifecycle methods share mode, recognizeType,
 * canDark, yoloImagePath and the two camera-open flags.
 */
package com.ralranix.ieye.activity.camera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.ralranix.ieye.activity.EyeBaseActivity;
import com.ralranix.ieye.activity.SettingActivity;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.IEyeRecognizeHelper;
import com.ralranix.ieye.activity.util.location.IEyeMapHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.ieye.model.DownloadInfo;
import com.ralranix.ieye.model.OcrResult;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.DeepLearnUploadImageWithResultRequest;
import com.ralranix.ieye.network.request.DownloadFileRequest;
import com.ralranix.ieye.network.request.DownloadInfoRequest;
import com.ralranix.ieye.network.request.OcrUploadImageRequest;
import com.ralranix.ieye.network.request.TesseractUploadImageRequest;
import com.ralranix.ieye.util.AssetCopyer;
import com.ralranix.ieye.util.BitmapUtil;
import com.ralranix.ieye.util.CpuMonitor;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;
import com.orhanobut.logger.Logger;

import io.realm.Realm;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 拍照界面
 */
public class CameraDashboardActivity extends EyeBaseActivity {
    /**
     * Phone camera preview, used when the glasses are not streaming; its CameraListener is
     * installed in onCreate and feeds onPictureTaken.
     */
    @BindView(R.id.camera)
    CameraView cameraView;
    @BindView(R.id.dashboard_preview_layout)
    RelativeLayout previewLayout;
    /**
     * Texture view for the glasses stream; its width and height are recomputed whenever the layout
     * switches between recognize and perceptive mode.
     */
    @BindView(R.id.uvc)
    UVCCameraTextureView uvc;
    @BindView(R.id.cata_status_tv)
    TextView cataStatusTextView;
    @BindView(R.id.glass_status_txt)
    TextView glassStatusTxt;
    @BindView(R.id.toggle_mode_btn)
    Button toggleModeBtn;
    @BindView(R.id.recognitive_layout)
    RelativeLayout recognitiveLayout;
    @BindView(R.id.perceptive_layout)
    RelativeLayout perceptiveLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.ocr_result_tv)
    TextView ocrResultTv;
    @BindView(R.id.ocr_result2_tv)
    TextView ocrResult2Tv;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollView;
    @BindView(R.id.scrollview_content_layout)
    LinearLayout scrollContentLayout;
    @BindView(R.id.bottom_1_btn)
    Button bottom1Btn;
    @BindView(R.id.bottom_2_btn)
    Button bottom2Btn;
    @BindView(R.id.camera_capture_result_iv)
    ImageView cameraCaptureResultIv;
    @BindView(R.id.transparent_view)
    ImageView transparentView;
    /**
     * Set by onCameraOpened and cleared by onCameraClosed; together with isCameraOpening it keeps
     * cameraView.start from being called while the camera is open or a start is still pending.
     */
    private boolean isCameraOpen = false;
    /**
     * Set just before cameraView.start and cleared by the listener callbacks and by every
     * cameraView.stop call in this class, so a stopped camera can be started again on the next
     * onResume.
     */
    private boolean isCameraOpening = false;
    public static final int RecognizeMode = 0;
    public static final int PerceptiveMode = 1;
    /**
     * Read by onResume, onPause, onEyeConnect and the toggle button; changed only by the toggle
     * button and setRecognizeMode.
     */
    private int mode = RecognizeMode;//识别状态 0:识别用户，1:感知监听
    /**
     * Base for capture file names; OCR files are built by plain concatenation, so ".../Pictures"
     * becomes ".../Pictures_yolo_1700000000000.jpg".
     */
    private String pathImage;
    /**
     * Path of the most recent image sent for recognition, set by doOcrDetect or by the detector's
     * onDetectStart; onUploadClick uses it as the key for the stored DeepResultModel, and the
     * result image click passes it to BigImageViewActivity.
     */
    private String yoloImagePath;
    /**
     * While true, a tap on the transparent view only leaves preview mode and shows the capture
     * result again, instead of taking a picture.
     */
    private boolean previewMode;//预览模式
    /**
     * Besides 0 and 1, onPictureTaken also treats RecognizeTypeColor as colour/luma detection and
     * RecognizeTypeOCR as OCR. onCreate starts at RecognizeTypeColor, a glasses connect sets 0,
     * and a disconnect sets 1.
     */
    private int recognizeType = IEyeRecognizeHelper.RecognizeTypeColor;//0 视网膜 1本机能力
    /**
     * Blocks new captures of recognize types 0 and 1 while a detection is running; it becomes true
     * once the camera listener is installed and again when each detection finishes.
     */
    private boolean canDark = false;
    /**
     * Request code that onRequestPermissionsResult answers; results for any other code are
     * ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    private CpuMonitor cpuMonitor = new CpuMonitor();
    public final static int PROCESSMAXCOUNT = 5;

    @Override
    protected int getLayoutResource() {
        return R.layout.camera_dashboard_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @BindView field is touched below, or the views are still null.
        ButterKnife.bind(this);
        this.pathImage = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        setRecognizeType(IEyeRecognizeHelper.RecognizeTypeColor);
        // The progress dialog stays up until the io-thread task below installs the camera listener
        // and posts dismissProgress back to the UI thread.
        startProgress("初始化中", false);

        // The listener is set on an io thread through Rx; only the dialog dismissal is posted to
        // the UI thread. Because canDark turns true here, taps for types 0 and 1 are ignored until
        // this task has run.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                CameraDashboardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
                canDark = true;
                cameraView.setCameraListener(new CameraListener() {
                    @Override
                    public void onPictureTaken(byte[] jpeg) {
                        super.onPictureTaken(jpeg);
                        // Rotation is fixed at 0 for phone camera pictures; only the OCR path
                        // later reads the angle from the saved file.
                        int rotation = 0;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                        Bitmap tmpBitmap = BitmapUtil.rotaingImageView(rotation, bitmap);
                        // Dispatch on recognizeType: RecognizeTypeOCR runs OCR, RecognizeTypeColor
                        // runs colour and luma detection, and any other value, including 0 and 1,
                        // runs the detector.
                        if (recognizeType == IEyeRecognizeHelper.RecognizeTypeOCR) {
                            System.out.println("detect ocr!");
                            doOcrDetect(tmpBitmap);
                        } else if (recognizeType == IEyeRecognizeHelper.RecognizeTypeColor) {
                            System.out.println("detect Color and Luma!");
                            IEyeRecognizeHelper.getInstance().doDetectColor(tmpBitmap, cameraCaptureResultIv);
                        } else {
                            System.out.println("detect !");
                            doDetect(tmpBitmap);
                        }
                    }

                    @Override
                    public void onCameraOpened() {
                        super.onCameraOpened();
                        Logger.d("onCameraOpened");
                        // Keeping these flags current stops onResume and setRecognizeMode from
                        // calling start on a camera that is already open.
                        isCameraOpen = true;
                        isCameraOpening = false;
                    }

                    @Override
                    public void onCameraClosed() {
                        super.onCameraClosed();
                        Logger.d("onCameraClosed");
                        isCameraOpen = false;
                        isCameraOpening = false;
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
        // Returning true consumes every touch, so the user can't scroll the result strip; the same
        // holds for its content layout and for uvc below.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        scrollContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        uvc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Recognize geometry: uvc is twice the screen width, and its height scales the DeviceUtil
        // aspect ratio to the screen width. With a 1080 px screen and 1280x720: width 2160, height
        // 720*1080/1280 = 607 (integer division).
        uvc.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels * 2;
        uvc.getLayoutParams().height = DeviceUtil.getHeight() * getResources().getDisplayMetrics().widthPixels / DeviceUtil.getWidth();
        // The preview layout sits directly under uvc, pushed down by a top margin equal to uvc's
        // height and given the same height; no requestLayout is needed because the first layout
        // pass has not run yet.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        rl.setMargins(0, uvc.getLayoutParams().height, 0, 0);
        rl.height = uvc.getLayoutParams().height;
        // The helper is initialised before init(), because init can go straight on to
        // startPerceptive.
        IEyePerceptiveHelper.getInstance().init(this, null);
        init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Everything runs on the UI thread: the bitmap is scaled, shown, saved, turned by the angle
     * read back from the saved file and saved again at the same path, and that file is then sent
     * to two OCR requests. Only the first request controls the progress dialog, the speech and
     * ocrResultTv; the second only fills ocrResult2Tv.
     */
    private void doOcrDetect(Bitmap tmpBitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // From here on only the scaled copy is shown, saved and uploaded.
                Bitmap bitmap = BitmapUtil.scaleDown(tmpBitmap, 416);
                cameraCaptureResultIv.setImageBitmap(bitmap);
                yoloImagePath = pathImage + "_yolo_" + System.currentTimeMillis() + ".jpg";
                BitmapUtil.saveJPEGToFile(yoloImagePath, bitmap);
                // The angle is read from the file just written, and the rotated bitmap overwrites
                // the same path, so both uploads get the rotated image.
                int degree = BitmapUtil.readPictureDegree(yoloImagePath, CameraDashboardActivity.this);
                Bitmap tmpBitmap = BitmapUtil.rotaingImageView(degree, bitmap);
                BitmapUtil.saveJPEGToFile(yoloImagePath, tmpBitmap);
                ocrResultTv.setText("");

                // Dismissed only in the first request's callback; the second request never touches
                // the dialog.
                startProgress(R.string.identify, false);
                OcrUploadImageRequest request = new OcrUploadImageRequest(new File(yoloImagePath), new IFeedBack() {
                    @Override
                    public void feedBack(NetResult netResult) {
                        dismissProgress();
                        if (netResult.isSuccess()) {
                            try {
                                OcrResult ocrResult = (OcrResult) netResult.getObject();
                                Logger.d("ocr : " + JSON.toJSONString(ocrResult.getLinesText()));
                                // Non-empty lines are joined with no separator, and embedded
                                // newlines become spaces: ["ab", "c\nd"] gives "abc d".
                                StringBuffer sb = new StringBuffer();
                                if (ocrResult != null && ocrResult.getLinesText() != null) {
                                    for (String str : ocrResult.getLinesText()) {
                                        if (!TextUtils.isEmpty(str)) {
                                            sb.append(str.replaceAll("\\n", " "));
                                        }
                                    }
                                }

                                // If no text is found, the "unknown" string is spoken and shown
                                // instead of staying silent.
                                if (TextUtils.isEmpty(sb)) {
                                    sb.append(getResources().getString(R.string.t_recoginize_unknow));
                                }
                                IEyeTTSHelper.getInstance().nvSpeak(sb.toString());
                                ocrResultTv.setText(sb);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showShortToast(R.string.network_error);
                        }
                    }
                });
                request.doRequest();

                // This request is independent of the first one, so a network failure shows the
                // network error toast once from each request.
                TesseractUploadImageRequest tRequest = new TesseractUploadImageRequest(new File(yoloImagePath), new IFeedBack() {
                    @Override
                    public void feedBack(NetResult netResult) {
                        if (netResult.isSuccess()) {
                            try {
                                OcrResult ocrResult = (OcrResult) netResult.getObject();
                                Logger.d("ocr : " + JSON.toJSONString(ocrResult.getLinesText()));
                                StringBuffer sb = new StringBuffer();
                                // The "tess:" prefix is written even when no lines come back, so
                                // ocrResult2Tv shows "tess:" alone for an empty result.
                                sb.append("tess:");
                                if (ocrResult != null && ocrResult.getLinesText() != null) {
                                    for (String str : ocrResult.getLinesText()) {
                                        if (!TextUtils.isEmpty(str)) {
                                            sb.append(str.replaceAll("\\n", " "));
                                        }
                                    }
                                }
                                ocrResult2Tv.setText(sb);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showShortToast(R.string.network_error);
                        }
                    }
                });
                tRequest.doRequest();
            }
        });
    }

    /**
     * Runs the detector on darknetMobile, a field inherited from EyeBaseActivity. The callbacks
     * lock out further type 0/1 captures through canDark for the duration of the run and record
     * the file the helper saved, so later uploads and the big-image view refer to this run.
     */
    private void doDetect(Bitmap tmpBitmap) {
        IEyeRecognizeHelper.getInstance().doDetect(tmpBitmap, cameraCaptureResultIv,
                darknetMobile, CameraDashboardActivity.this, pathImage, null, null, new IEyeRecognizeHelper.DetectInterface() {
                    @Override
                    public void onDetectStart(String yoloImagePath) {
                        canDark = false;
                        CameraDashboardActivity.this.yoloImagePath = yoloImagePath;
                    }

                    @Override
                    public void onDetectFinish(int status) {
                        canDark = true;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When GPS is off, a dialog of type 1 is shown; its settings button opens the system
        // location settings, not the app details page.
        if (!IEyeMapHelper.getGpsState(this)) {
            showMissingPermissionDialog(R.string.gps_setting, 1);
        }
        // Shows the stored collection type, or empty text when none is stored.
        if (TextUtils.isEmpty(PreferenceUtil.getString("PreferenceCata", ""))) {
            cataStatusTextView.setText("");
        } else {
            cataStatusTextView.setText("当前采集类型：" + PreferenceUtil.getString("PreferenceCata", ""));
        }
        if (mode == RecognizeMode) {
            //识别模式
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);
            // If the glasses are working or idle, the phone camera is hidden and the glasses
            // stream is used. Otherwise the phone camera is started, unless it is already open or
            // opening.
            if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking ||
                    IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusIDLE) {
                cameraView.setVisibility(View.GONE);

                uvc.setVisibility(View.VISIBLE);
                // When the texture becomes available, OCR (RecognizeTypeOCR) asks for double the DeviceUtil
                // resolution and every other type restores the default. The choice is made only at
                // that moment, so a later type change applies the next time the texture becomes
                // available.
                uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        if (recognizeType == IEyeRecognizeHelper.RecognizeTypeOCR) {
                            IEyePerceptiveHelper.getInstance().setCameraResolution(uvc, DeviceUtil.getWidth() * 2, DeviceUtil.getHeight() * 2);
                        } else {
                            IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(uvc);
                        }
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                });
            } else {
                // The two flags keep repeated onResume calls from issuing a second start while the
                // first one is still pending.
                if (!isCameraOpen && !isCameraOpening) {
                    Logger.d("camera start");
                    isCameraOpening = true;
                    cameraView.start();
                }
            }
        } else if (mode == PerceptiveMode) {
            //感知模式
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.PerceptiveMode);
            // In perceptive mode only the resolution listener is installed; the phone camera is
            // neither started nor hidden here.
            uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (recognizeType == IEyeRecognizeHelper.RecognizeTypeOCR) {
                        IEyePerceptiveHelper.getInstance().setCameraResolution(uvc, DeviceUtil.getWidth() * 2, DeviceUtil.getHeight() * 2);
                    } else {
                        IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(uvc);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The phone camera is stopped only in recognize mode while the glasses are not working;
        // isCameraOpen is left for onCameraClosed to clear.
        if (mode == RecognizeMode
                && IEyePerceptiveHelper.getInstance().getStatus() != IEyePerceptiveHelper.Status.StatusWorking
                && cameraView != null) {
            Logger.d("camera stop");
            isCameraOpening = false;
            cameraView.stop();
        }
        super.onPause();
    }

    @OnClick({R.id.dashboard_setting_btn, R.id.toggle_mode_btn, R.id.transparent_view, R.id.camera_capture_result_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dashboard_setting_btn:
                // The helper mode is set to UnKnow before leaving, and onResume sets it back to
                // the current mode on return.
                IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.toggle_mode_btn:
                ocrResultTv.setText("");
                // When the glasses are not yet working, the first tap only starts the perceptive
                // pipeline after a 500 ms delay on the main thread and returns without switching
                // mode; a later tap, once the status is StatusWorking, performs the switch.
                if (mode == RecognizeMode) {
                    if (IEyePerceptiveHelper.getInstance().getStatus() != IEyePerceptiveHelper.Status.StatusWorking) {
                        startProgress(R.string.loading);
                        Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        IEyePerceptiveHelper.getInstance().startPerceptive();
                                        dismissProgress();
                                    }
                                });
                        return;
                    }
                    mode = PerceptiveMode;
                    toggleModeBtn.setText("识别模式");
                    recognitiveLayout.setVisibility(View.GONE);
                    perceptiveLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.PerceptiveMode);
                    // Perceptive geometry: screen width, and half the recognize height. Same
                    // example: 1080 px wide, height (720*1080/1280)/2 = 607/2 = 303.
                    uvc.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
                    uvc.getLayoutParams().height = DeviceUtil.getHeight() * getResources().getDisplayMetrics().widthPixels / DeviceUtil.getWidth() / 2;
                    // The layout params are changed in place after the first layout, so
                    // requestLayout is needed for the new size to take effect; the same applies to
                    // previewLayout below.
                    uvc.requestLayout();
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    rl.setMargins(0, uvc.getLayoutParams().height, 0, 0);
                    rl.height = uvc.getLayoutParams().height;
                    previewLayout.requestLayout();
                } else if (mode == PerceptiveMode) {
                    setRecognizeMode();
                }
                break;
            case R.id.transparent_view:
                if (previewMode) {
                    previewMode = false;
                    transparentView.setBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    cameraCaptureResultIv.setVisibility(View.VISIBLE);
                    return;
                }
                // Only types 0 and 1 wait for canDark; colour and OCR captures may start while a
                // detection is still running.
                if (!canDark && (recognizeType == 0 || 1 == recognizeType)) {
                    return;
                }
                // The visible source decides the capture: the phone picture comes back through
                // onPictureTaken, and the glasses dump comes back through onEyeCaptureResult.
                if (cameraView.getVisibility() == View.VISIBLE)
                    cameraView.captureImage();
                else {
                    IEyePerceptiveHelper.getInstance().captureOneDump();
                }
                break;
            case R.id.camera_capture_result_iv:
                // A Realm instance is opened only to count stored results and is closed right
                // away; the big-image view opens only when at least one DeepResultModel exists.
                Realm realm = Realm.getDefaultInstance();
                long resultCount = realm.where(DeepResultModel.class).count();
                realm.close();
                if (resultCount > 0) {
                    IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);

                    Intent intent = new Intent(this, BigImageViewActivity.class);
                    intent.putExtra("Intent_BigImageViewActivity_PathImage", yoloImagePath);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Restores the recognize geometry (the same formulas as onCreate) and the recognize layouts.
     * If the glasses are working, only the resolution listener is reinstalled; otherwise the phone
     * camera is started under the usual open/opening guard, and any exception from start is
     * printed and ignored.
     */
    private void setRecognizeMode() {
        mode = RecognizeMode;
        uvc.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels * 2;
        uvc.getLayoutParams().height = DeviceUtil.getHeight() * getResources().getDisplayMetrics().widthPixels / DeviceUtil.getWidth();
        uvc.requestLayout();
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        rl.setMargins(0, uvc.getLayoutParams().height, 0, 0);
        rl.height = uvc.getLayoutParams().height;
        previewLayout.requestLayout();
        toggleModeBtn.setText("感知模式");
        recognitiveLayout.setVisibility(View.VISIBLE);
        perceptiveLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);
            uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (recognizeType == IEyeRecognizeHelper.RecognizeTypeOCR) {
                        IEyePerceptiveHelper.getInstance().setCameraResolution(uvc, DeviceUtil.getWidth() * 2, DeviceUtil.getHeight() * 2);
                    } else {
                        IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(uvc);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        } else {
            try {
                if (!isCameraOpen && !isCameraOpening) {
                    Logger.d("camera start");
                    isCameraOpening = true;
                    cameraView.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEyeWorking(IEyePerceptiveHelper.Mode mode) {
        super.onEyeWorking(mode);
        // Only the status text is updated, posted through runOnUiThread because the view must be
        // changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                glassStatusTxt.setText("" + IEyePerceptiveHelper.getInstance().getStatus());
            }
        });
    }

    @Override
    public void onEyeConnect() {
        super.onEyeConnect();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottom1Btn.setVisibility(View.VISIBLE);
                // A glasses connection always switches the recognize type to 0 and highlights the
                // first bottom button.
                setRecognizeType(0);
                bottom1Btn.setBackgroundColor(getResources().getColor(R.color._0d6fb8));
                bottom2Btn.setBackgroundColor(getResources().getColor(R.color._7e8393));
                glassStatusTxt.setText("" + IEyePerceptiveHelper.getInstance().getStatus());
                // Only recognize mode swaps from the phone camera to the glasses stream;
                // perceptive mode keeps its current views.
                if (mode == RecognizeMode) {
                    //识别模式
                    try {
                        Logger.d("camera stop");
                        isCameraOpening = false;
                        cameraView.stop();
                        cameraView.setVisibility(View.GONE);
                        uvc.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                            if (recognizeType == IEyeRecognizeHelper.RecognizeTypeOCR) {
                                IEyePerceptiveHelper.getInstance().setCameraResolution(uvc, DeviceUtil.getWidth() * 2, DeviceUtil.getHeight() * 2);
                            } else {
                                IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(uvc);
                            }
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            return false;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        }
                    });
                } else if (mode == PerceptiveMode) {
                    //感知模式
                }
            }
        });
    }

    @Override
    public void onEyeDisconnect() {
        super.onEyeDisconnect();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onKeyDown sets cameraView to null just before finishing, and this check skips
                // the whole update in that case.
                if (cameraView == null) {
                    return;
                }
                // Only a status of StatusUnConnected switches back to the phone camera with type
                // 1; any other status leaves the screen as it is.
                if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusUnConnected) {
                    setRecognizeType(1);
                    bottom1Btn.setBackgroundColor(getResources().getColor(R.color._7e8393));
                    bottom2Btn.setBackgroundColor(getResources().getColor(R.color._0d6fb8));

                    bottom1Btn.setVisibility(View.GONE);
                    glassStatusTxt.setText("" + IEyePerceptiveHelper.getInstance().getStatus());
                    try {
                        cameraView.setVisibility(View.VISIBLE);
                        uvc.setVisibility(View.GONE);
                        // The glasses are no longer working here, so setRecognizeMode takes its
                        // phone camera branch and starts cameraView.
                        setRecognizeMode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onEyeGetSerialNumber(int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because downloadInfoRequest opens a progress dialog.
                downloadInfoRequest();
            }
        });
    }

    @Override
    public void onEyeCaptureResult(String fileName, ByteBuffer result, @Nullable ByteBuffer byteBuffer, int[] rotMat) {
        super.onEyeCaptureResult(fileName, result, byteBuffer, rotMat);
        // The dump file name is built from the given fileName, for example "123" becomes DUMP_DIR
        // + "ieye_input_left_123.jpg", and that file is decoded from disk.
        String pathLeft = NativePart.DUMP_DIR + "ieye_input_left_" + fileName + ".jpg";
        if ("OV2686".equalsIgnoreCase("OV7725")) {
            pathLeft = NativePart.DUMP_DIR + "ieye_input_right_" + fileName + ".jpg";
        }
        // Unlike onPictureTaken, there is no colour branch here: with RecognizeTypeColor a glasses
        // capture goes to the detector.
        if (recognizeType == IEyeRecognizeHelper.RecognizeTypeOCR) {
            doOcrDetect(BitmapFactory.decodeFile(pathLeft));
        } else {
            doDetect(BitmapFactory.decodeFile(pathLeft));
        }
    }

    /**
     * A stored height of 0 means setup is not finished, so focusSetHeight runs and calls init
     * again on success. Otherwise a known serial number leads to the firmware info check, and an
     * unknown one starts the perceptive pipeline directly.
     */
    private void init() {
        if (PreferenceUtil.getInt("PreferenceHeight", 0) == 0) {
            focusSetHeight();
        } else {
            if (!TextUtils.isEmpty(IEyePerceptiveHelper.getInstance().getSerialNum()))
                downloadInfoRequest();
            else
                initPerceptive();
        }
    }

    private void focusSetHeight() {
        // Passes the currently stored height; on success the options are regenerated and the
        // native side is re-initialised before init checks the preference again.
        setHeight(false, PreferenceUtil.getInt("PreferenceHeight", 0), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                if (netResult.isSuccess()) {
                    IEyeHelper.INSTANCE.generateOption(CameraDashboardActivity.this);
                    NativePart.reInit();
                    Log.w("", "focusSetHeight init");
                    init();
                } else {
                    // setHeight calls back on success only; a failed update shows the network
                    // error there.
                    focusSetHeight();
                }
            }
        });
    }

    private void downloadInfoRequest() {
        startProgress(R.string.loading, false);
        // Both the access token and the serial number are sent; an empty stored token is sent as
        // an empty string.
        DownloadInfoRequest request = new DownloadInfoRequest(PreferenceUtil.getString("PreferenceAccessToken", ""),
                IEyePerceptiveHelper.getInstance().getSerialNum(), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                dismissProgress();
                if (netResult.isSuccess()) {
                    DownloadInfo downloadInfo = (DownloadInfo) netResult.getObject();

                    // Firmware is downloaded when no firmware file exists, or when its MD5 differs
                    // from calib_rom_md5 (compared ignoring case). When the files match, the
                    // pipeline starts without a download. If fwFile is null or missing, nothing
                    // further happens.
                    if (!IEyeHelper.INSTANCE.isFWExist()) {
                        downloadRom(downloadInfo);
                    } else {
                        File file = IEyeHelper.INSTANCE.fwFile();
                        if (file != null && file.exists()) {
                            if (downloadInfo.getCalib_rom_md5().equalsIgnoreCase(AssetCopyer.getFileMD5(file))) {
                                initPerceptive();
                            } else {
                                downloadRom(downloadInfo);
                            }
                        }
                    }
                } else {
                    // On a failed request the pipeline still starts if firmware is already on the
                    // device, and the network error toast is shown either way.
                    if (IEyeHelper.INSTANCE.isFWExist()) {
                        initPerceptive();
                    }
                    ToastUtil.showLongToast(R.string.network_error);
                }
            }
        });
        request.doRequest();
    }

    private void downloadRom(DownloadInfo downloadInfo) {
        startProgress(R.string.download_files, false);
        // Saves the calib_rom download to the helper's ROM path. On success the options are
        // regenerated and the native side is re-initialised before the pipeline starts; on failure
        // only the dialog is dismissed.
        DownloadFileRequest downloadFileRequest = new DownloadFileRequest(downloadInfo.getCalib_rom(), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                dismissProgress();
                if (netResult.isSuccess()) {
                    IEyeHelper.INSTANCE.generateOption(CameraDashboardActivity.this);
                    NativePart.reInit();
                    initPerceptive();
                }
            }
        }, IEyeHelper.INSTANCE.getRomFilePath(this));
        downloadFileRequest.doRequest();
    }

    private void initPerceptive() {
        IEyePerceptiveHelper.getInstance().startPerceptive();
    }

    /**
     * A permission is listed when it is not granted, or when the system says a rationale should be
     * shown for it.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * Returns false at the first entry that is not granted, and true for an empty array. init runs
     * once for each granted entry checked before that point, so three grants in a row mean three
     * init calls.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            Log.w("", "verifyPermissions init");
            init();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] paramArrayOfInt) {
        // A denial shows a dialog of type 0, whose settings button opens this app's details page.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (!verifyPermissions(paramArrayOfInt)) {
                showMissingPermissionDialog(R.string.notifyTitle, 0);
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog(int textId, int type) {
        // Not cancelable, so the user must choose: Cancel clears the helper context and closes the
        // screen, and Settings opens app details for type 0 or location settings for any other
        // type.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(textId);
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IEyePerceptiveHelper.getInstance().clearContext();
                        CameraDashboardActivity.this.finish();
                    }
                });
        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 0)
                            startAppSettings();
                        else
                            startAppGpsSetting();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI makes the system open this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 启动GPS设置
     */
    private void startAppGpsSetting() {
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(viewIntent);
    }

    @OnClick({R.id.bottom_1_btn, R.id.bottom_2_btn})
    public void onBottomViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_1_btn:
                // Bottom button 1 selects type 0 and bottom button 2 selects type 1, with the
                // colours swapped so the chosen button is highlighted.
                setRecognizeType(0);
                bottom1Btn.setBackgroundColor(getResources().getColor(R.color._0d6fb8));
                bottom2Btn.setBackgroundColor(getResources().getColor(R.color._7e8393));
                break;
            case R.id.bottom_2_btn:
                setRecognizeType(1);
                bottom1Btn.setBackgroundColor(getResources().getColor(R.color._7e8393));
                bottom2Btn.setBackgroundColor(getResources().getColor(R.color._0d6fb8));
                break;
        }
        ocrResultTv.setText("");
        // The listener is replaced only while the glasses are working; since types 0 and 1 are not
        // OCR, the next available texture restores the default resolution.
        if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
            uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (recognizeType == IEyeRecognizeHelper.RecognizeTypeOCR) {
                        IEyePerceptiveHelper.getInstance().setCameraResolution(uvc, DeviceUtil.getWidth() * 2, DeviceUtil.getHeight() * 2);
                    } else {
                        IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(uvc);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    /**
     * Stores any value as given, with no range check; onPictureTaken treats values other than OCR
     * and colour as detector requests.
     */
    public void setRecognizeType(int recognizeType) {
        this.recognizeType = recognizeType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraView is null here after a double-back exit, so the stop is skipped in that case.
        if (cameraView != null) {
            isCameraOpening = false;
            cameraView.stop();
        }
        // The native detector network is released after the camera stops.
        if (darknetMobile != null)
            darknetMobile.freeDetectorNetWork();
    }

    /**
     * Time of the last back press that showed the quit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Two back presses within 2000 ms exit. For example, a press at 10000 ms shows the
            // toast; a second at 11500 ms gives a difference of 1500 and exits; a second at 12500
            // ms gives 2500, so the toast shows again and the timer restarts.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showLongToast(R.string.click_again_quit);
                exitTime = System.currentTimeMillis();
            } else {
                // cameraView is cleared before finish so that onEyeDisconnect and onDestroy skip
                // the camera.
                cameraView = null;
                IEyePerceptiveHelper.getInstance().clearContext();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.success_btn, R.id.fail_btn})
    public void onUploadClick(View view) {
        Realm realm = Realm.getDefaultInstance();
        // Looks up the result stored for the latest recognition file; with no match the user is
        // asked to recognize first.
        DeepResultModel oriDeepResultModel = realm.where(DeepResultModel.class).equalTo("imageFilePath", yoloImagePath).findFirst();
        if (oriDeepResultModel == null) {
            realm.close();
            ToastUtil.showShortToast("请先进行识别");
        } else {
            // The result is copied out of Realm before the instance closes, so the object can
            // still be changed and uploaded afterwards.
            DeepResultModel deepResultModel = realm.copyFromRealm(oriDeepResultModel);
            realm.close();
            switch (view.getId()) {
                case R.id.fail_btn:
                    // Marking a result again with the flag it already has is ignored once it is
                    // uploaded; choosing the other flag uploads it again with the new value.
                    if (deepResultModel.getFlag() == 0 && deepResultModel.isUploaded()) {
                        return;
                    }
                    deepResultModel.setFlag(0);
                    break;
                case R.id.success_btn:
                    if (deepResultModel.getFlag() == 1 && deepResultModel.isUploaded()) {
                        return;
                    }
                    deepResultModel.setFlag(1);
                    break;
            }
            processCheckMode(deepResultModel, deepResultModel.getImageFilePath());
        }
    }

    /**
     * Uploads the image with its result. On success the detached model is marked as uploaded and
     * written back with copyToRealmOrUpdate inside a transaction opened in the callback. The
     * toasts are posted to the UI thread, while dismissProgress is called directly in the
     * callback.
     */
    private void processCheckMode(final DeepResultModel deepResultModel, String file) {
        startProgress("上传中");
        DeepLearnUploadImageWithResultRequest request = new DeepLearnUploadImageWithResultRequest(
                new File(file), deepResultModel, new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                dismissProgress();
                if (netResult.isSuccess()) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    deepResultModel.setUploaded(true);
                    realm.copyToRealmOrUpdate(deepResultModel);
                    realm.commitTransaction();
                    realm.close();
                    CameraDashboardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showLongToast("upload success");
                        }
                    });
                } else {
                    CameraDashboardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showLongToast("upload fail");
                        }
                    });
                }
            }
        });
        request.doRequest();
    }
}
