/*
 * Lets the user recognise what a camera sees, using either the phone's camera (cameraView) or an
 * external device's preview drawn in the uvc texture view through the IEyePerceptiveHelper
 * singleton. Status callbacks from that helper (connect, wake, sleep, disconnect) move the mode
 * field between 0 and 1, swap the visible layouts and start or stop the phone camera. Each capture
 * is routed by the type held in the IEyeRecognizeHelper singleton to object or money detection,
 * colour detection or lumen detection. Rows of DeepResultModel in Realm feed the result panel, and
 * the success and fail buttons rate the current row and upload it. canDark, isCameraOpen and
 * isCameraOpening are the shared flags that gate captures and guard cameraView.start().
 */
package com.ralranix.ieye.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.Unbinder;

import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.ralranix.darknet.DarknetMobile;
import com.ralranix.ieye.BaseFragment;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.activity.SettingActivity;
import com.ralranix.ieye.activity.camera.BigImageViewActivity;
import com.ralranix.ieye.activity.camera.view.CameraFocusView;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.IEyeRecognizeHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.model.DeepResultLabelModel;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.ieye.model.DownloadInfo;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.DeepLearnUploadImageWithResultRequest;
import com.ralranix.ieye.network.request.DownloadFileRequest;
import com.ralranix.ieye.network.request.DownloadInfoRequest;
import com.ralranix.ieye.util.AssetCopyer;
import com.ralranix.ieye.util.BitmapUtil;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.ieye.util.UMengUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;
import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecognizeFragment extends BaseFragment implements IEyePerceptiveHelper.OnEyeStatusChangedListener, OnRecognizeTypeChangedListener {

    /**
     * Callback the host activity may implement to hear about mode changes and device connect or
     * disconnect; it is only picked up in onAttach, and every call site checks it for null.
     */
    public interface OnModeToggleListener {
        public void onModeToggle(int mode);

        public void onModeEyeConnect();

        public void onModeEyeDisconnect();
    }

    /**
     * Stays null unless the attached context implements OnModeToggleListener, so each use below is
     * wrapped in a null check.
     */
    private OnModeToggleListener onModeToggleListener;

    /**
     * Lock taken around cameraView.captureImage in onViewClicked, so two capture calls made
     * through that path cannot overlap.
     */
    private Object sync = new Object();

    /**
     * Starts false, becomes true when the camera listener is installed and again when a detection
     * finishes, and is set false in doDetect's onDetectStart; the capture taps refuse Normal and
     * Money captures while it is false.
     */
    private boolean canDark;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The instanceof check leaves the listener null instead of throwing ClassCastException
        // when the host does not implement the interface.
        if (activity instanceof OnModeToggleListener) {
            onModeToggleListener = (OnModeToggleListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.camera_dashboard_layout, null);
        // ButterKnife fills every @BindView field from this view; the Unbinder is released in
        // onDestroyView, so the bound views are only usable between these two calls.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Absolute path of the app's external pictures folder, handed on to
        // IEyeRecognizeHelper.doDetect as pathImage.
        pathImage = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // The fragment starts in Money; onEyeConnect and onEyeWake later switch to Normal, and
        // onEyeDisconnect and onEyeSleep switch back to Money.
        setRecognizeType(IEyeRecognizeHelper.RecognizeTypeMoney);

        // The camera listener is installed inside an Observable subscribed on the io scheduler, so
        // canDark turns true and the listener is set on a background thread after this method has
        // returned; Normal or Money taps made before that find canDark still false and are
        // ignored.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                canDark = true;
                cameraView.setCameraListener(new CameraListener() {
                    @Override
                    public void onPictureTaken(byte[] jpeg) {
                        super.onPictureTaken(jpeg);
                        // The JPEG from the phone camera is decoded, then passed through
                        // rotaingImageView with a fixed degree of 0 before it is routed by type.
                        Bitmap bitmap = BitmapUtil.byteToBitmap(jpeg);
                        Bitmap tmpBitmap;

                        int degree = 0;
                        tmpBitmap = BitmapUtil.rotaingImageView(degree, bitmap);

                        // RecognizeTypeOCR only logs here. Colour and Lumen go to colour and lumen detection.
                        // Everything else runs object or money detection, with input 1 marking the
                        // phone camera as the source.
                        if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) {
                            System.out.println("detect ocr!");
                        } else if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeColor) {
                            doDetectColor(tmpBitmap);
                            UMengUtil.INSTANCE.eventOnDetectColor(getmActivity(), 1);
                        } else if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeLumen) {
                            // Both rating buttons are cleared before lumen detection, so a
                            // selection left from an earlier result is not shown beside the new
                            // one.
                            successBtn.setSelected(false);
                            failBtn.setSelected(false);
                            IEyeRecognizeHelper.getInstance().doDetectLumen(tmpBitmap, cameraCaputureResultLayout);
                            UMengUtil.INSTANCE.eventOnDetectLumen(getmActivity(), 1);
                        } else {
                            // The null buffer and null rotation matrix mark that phone captures
                            // carry no device data; only onEyeCaptureResult passes real ones, with
                            // input 2.
                            doDetect(tmpBitmap, null, null, 1);
                        }
                    }

                    @Override
                    public void onCameraOpened() {
                        super.onCameraOpened();
                        Logger.d("onCameraOpened");
                        // Together with isCameraOpening this flag stops setRecognizeMode and
                        // onResume from calling cameraView.start() while the camera is open or
                        // still opening; both are cleared when onCameraClosed arrives.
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
        }).subscribeOn(Schedulers.io()).subscribe();

        // Returning true consumes every touch, so the user cannot scroll the horizontal scroll
        // view that holds the uvc preview.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The uvc view is twice the screen width wide and as tall as the screen width scaled by
        // the ratio of DeviceUtil.getHeight() to DeviceUtil.getWidth(); with a 1080-pixel screen
        // and values 480 and 640 that is 2160 wide and 480*1080/640 = 810 high. The product is
        // formed before the integer division, so the fraction is only dropped at the end.
        uvc.getLayoutParams().width = getActivityResources().getDisplayMetrics().widthPixels * 2;
        uvc.getLayoutParams().height = DeviceUtil.getHeight() * getActivityResources().getDisplayMetrics().widthPixels / DeviceUtil.getWidth();
        // The preview layout is pushed down by the full uvc height and given half of it, so with
        // the numbers above its top margin is 810 and its height 405.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        rl.setMargins(0,uvc.getLayoutParams().height,0,0);
        rl.height = uvc.getLayoutParams().height/2;

        // Hands the activity and the uvc view to the helper; status callbacks reach this fragment
        // only once onResume registers it as the listener.
        IEyePerceptiveHelper.getInstance().init(getmActivity(), uvc);

        // The keep-screen-on flag is added to the host window here and is not cleared anywhere in
        // this class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fills the result panel from the stored rows before any capture; it uses bound views, so
        // it has to run after ButterKnife.bind in onCreateView.
        checkHistory();
        // From here on, each change of the recognise type recolours the bottom buttons through
        // onRecognizeTypeChanged.
        IEyeRecognizeHelper.getInstance().setOnRecognizeTypeChangedListener(this);
    }

    /**
     * Shows the stored result whose imageFilePath sorts last, or hides the result panel when the
     * table is empty.
     */
    private void checkHistory() {
        Realm realm = Realm.getDefaultInstance();
        if (realm.where(DeepResultModel.class).count() > 0) {
            cameraCaputureResultLayout.setVisibility(View.VISIBLE);
            // The whole sorted result list is copied out of Realm and element 0 taken; the count
            // check above guarantees the list is not empty.
            DeepResultModel deepResultModel = realm.copyFromRealm(realm.where(DeepResultModel.class).findAllSorted("imageFilePath", Sort.DESCENDING)).get(0);
            // Drawable.createFromPath returns null when the file cannot be decoded, which leaves
            // the image view blank.
            cameraCaptureResultIv.setImageDrawable(Drawable.createFromPath(deepResultModel.getResultImageFilePath()));
            // A flag of 1 selects success and -1 selects fail, the same values onUploadClick
            // writes; any other value clears both buttons.
            if (deepResultModel.getFlag() == 1) {
                successBtn.setSelected(true);
                failBtn.setSelected(false);
            } else if (deepResultModel.getFlag() == -1) {
                successBtn.setSelected(false);
                failBtn.setSelected(true);
            } else {
                successBtn.setSelected(false);
                failBtn.setSelected(false);
            }
            StringBuffer sb = new StringBuffer();
            for (DeepResultLabelModel labelModel : deepResultModel.getLabels()) {
                if (!TextUtils.isEmpty(labelModel.getName())) {
                    // Each label name is looked up as a string resource named "i_" plus the name
                    // lowercased with spaces removed, so "Traffic Light" becomes i_trafficlight.
                    // getIdentifier returns 0 when no such resource exists, and getString(0) then
                    // throws Resources.NotFoundException.
                    String identifyText = IEyeApplication.getContext().getResources().getString(IEyeApplication.getContext().getResources().getIdentifier("i_" + labelModel.getName().toLowerCase().replace(" ", ""), "string", IEyeApplication.getContext().getPackageName()));
                    sb.append(identifyText);
                    // A comma follows every label including the last, so two labels A and B show
                    // as "A,B,"; labels with empty names are skipped.
                    sb.append(",");
                }
            }
            cameraCaptureResultTv.setText(sb);
        } else {
            cameraCaputureResultLayout.setVisibility(View.GONE);
        }
        realm.close();
    }

	public void setRecognizeType(int recognizeType) {
        // The type lives in the IEyeRecognizeHelper singleton, not in this fragment, which is why
        // every branch reads it back through getInstance().getRecognizeType().
        IEyeRecognizeHelper.getInstance().setRecognizeType(recognizeType);
    }

    private void init() {
        // Start-up chain: a stored PreferenceHeight of 0 goes to focusSetHeight first; otherwise a
        // known serial number leads to the calibration check online, and with no serial number
        // perception starts at once.
        if (PreferenceUtil.getInt("PreferenceHeight", 0) == 0) {
            focusSetHeight();
        } else {
            if (!TextUtils.isEmpty(IEyePerceptiveHelper.getInstance().getSerialNum())) {
                downloadInfoRequest();
            } else {
                initPerceptive();
            }
        }
    }

    /**
     * setHeight calls back on success only; a failed update shows the network error there. On
     * success it regenerates the option, reinitialises NativePart and re-enters init(), which
     * comes back here while the stored height is still 0.
     */
    private void focusSetHeight(){
        getmActivity().setHeight(false, PreferenceUtil.getInt("PreferenceHeight", 0), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                // A successful result regenerates the option and reinitialises NativePart before
                // init() runs again; a failed one issues the same request again through the else
                // branch.
                if(netResult.isSuccess()) {
                    IEyeHelper.INSTANCE.generateOption(getmActivity());
                    NativePart.reInit();
                    Log.w("", "focusSetHeight init");
                    init();
                } else {
                    focusSetHeight();
                }
            }
        });
    }

    private void downloadInfoRequest() {
        // The progress shown here is dismissed first thing in the callback, whichever way the
        // request ends.
        getmActivity().startProgress(R.string.loading, false);
        // Sends the stored access token, or an empty string when none is stored, together with the
        // device serial number; the reply's DownloadInfo carries the calibration ROM location and
        // its MD5.
        DownloadInfoRequest request = new DownloadInfoRequest(PreferenceUtil.getString("PreferenceAccessToken", ""), IEyePerceptiveHelper.getInstance().getSerialNum(), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                getmActivity().dismissProgress();
                if (netResult.isSuccess()) {
                    DownloadInfo downloadInfo = (DownloadInfo) netResult.getObject();
                    // Three outcomes: with no local firmware file the ROM is downloaded; with a
                    // file whose MD5 matches, ignoring case, perception starts; with a mismatch it
                    // is downloaded again. When isFWExist is true but fwFile gives null or a
                    // missing file, nothing further happens.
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
                    // On a network failure calibration is read from the device on the UI thread,
                    // and perception starts only if a firmware file is already on disk; the error
                    // toast is shown either way, and onEyeReadCalibRom handles the read's status.
                    getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IEyePerceptiveHelper.getInstance().readCalibRom();
                        }
                    });
                    if(IEyeHelper.INSTANCE.isFWExist())
                        initPerceptive();
                    ToastUtil.showLongToast(R.string.network_error);
                }
            }
        });
        request.doRequest();
    }

    private void downloadRom(DownloadInfo downloadInfo) {
        // The ROM is written to getRomFilePath; on success the option is regenerated and
        // NativePart reinitialised, in that order, before perception starts.
        getmActivity().startProgress(R.string.download_files, false);
        DownloadFileRequest downloadFileRequest = new DownloadFileRequest(downloadInfo.getCalib_rom(), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                getmActivity().dismissProgress();
                if (netResult.isSuccess()) {
                    IEyeHelper.INSTANCE.generateOption(getmActivity());
                    NativePart.reInit(); // 重新初始化SDK
                    initPerceptive();
                } else {
                    // When the download fails it falls back to reading calibration from the
                    // device, and perception is not started from here.
                    getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IEyePerceptiveHelper.getInstance().readCalibRom();
                        }
                    });
                }
            }
        }, IEyeHelper.INSTANCE.getRomFilePath(getmActivity()));
        downloadFileRequest.doRequest();
    }

    private void initPerceptive() {
        // The start-up chain of init, downloadInfoRequest and downloadRom ends here when each step
        // succeeds.
        IEyePerceptiveHelper.getInstance().startPerceptive();
    }

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * 0 is the recognise layout, with type buttons, result panel and either camera; 1 is the
     * perceptive layout, with the device preview only. toggleMode switches between them, and
     * setRecognizeMode forces 0.
     */
    private int mode;
    private boolean previewMode;
    private boolean isCameraOpen = false;
    private boolean isCameraOpening = false;

    @Override
    public String getTitle() {
        return "识别";
    }

    @BindView(R.id.toggle_mode_btn)
    Button toggleModeBtn;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera is stopped before unbinding, since cameraView is a bound view; clearing
        // isCameraOpening lets a later start go ahead even if onCameraClosed has not arrived yet.
        if(cameraView != null) {
            isCameraOpening = false;
            cameraView.stop();
        }
        unbinder.unbind();
    }

    @Override
    public void onEyeWorking(IEyePerceptiveHelper.Mode mode) {
        // The text view is updated inside runOnUiThread, as the view may only be touched on the UI
        // thread; the Mode argument is not used.
        getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                glassStatusTxt.setText("" + IEyePerceptiveHelper.getInstance().getStatus());
            }
        });
    }

    @Override
    public void onEyeNotFound() {
        getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Only a toast is shown; mode, layouts and camera are left as they are.
               ToastUtil.showShortToast(R.string.retry_start);
            }
        });
    }

    @Override
    public void onEyeAuthReject() {
        // A rejected authorisation puts the device to sleep through toggleInput(2); no view is
        // changed here directly.
        toggleInput(2);
    }

    @Override
    public void onEyeTryConnect(boolean done) {

    }

    @Override
    public void onEyeConnect() {
        getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bottom1Btn, the Normal button, is shown only after the device connects or wakes;
                // disconnect and sleep hide it again.
                bottom1Btn.setVisibility(View.VISIBLE);
                setRecognizeType(IEyeRecognizeHelper.RecognizeTypeNormal);
                // The type is set to Normal first, so toggleMode and the listeners below see the
                // general type.
                toggleMode();
                // The host hears about the connect after toggleMode has already reported the new
                // mode to it.
                if (onModeToggleListener != null) {
                    onModeToggleListener.onModeEyeConnect();
                }

                ((RelativeLayout.LayoutParams) cameraFocusView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.scrollview);
                // mode has just been flipped by toggleMode: from 0 it becomes 1, the perceptive
                // layout, and this branch is skipped; from 1 setRecognizeMode sets it to 0, and
                // the phone camera is stopped here so the device preview takes its place.
                if(mode == 0) {
                    try {
                        Logger.d("camera stop");
                        isCameraOpening = false;
                        cameraView.stop();
                        cameraView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    // RecognizeTypeOCR asks for twice the device size; every other type gets the default
                    // resolution. The choice is made when the surface becomes available, so the
                    // type must be set before that.
                    uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                            if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) {
                                IEyePerceptiveHelper.getInstance().setCameraResolution(uvc,DeviceUtil.getWidth()*2,DeviceUtil.getHeight()*2);
                            } else {
                                IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(uvc);
                            }
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            // Returning false tells TextureView that it must not release the
                            // SurfaceTexture itself after this callback.
                            return false;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                        }
                    });

                } else if(mode == 1){
                }
            }
        });
    }

    @Override
    public void onEyeDisconnect() {
        getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only when the helper reports StatusUnConnected, so a disconnect callback in
                // any other status leaves the layout unchanged.
                if(cameraView != null && IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusUnConnected) {
                    bottom1Btn.setVisibility(View.GONE);
                    // Money is set before setRecognizeMode, so the focus-frame check there sees
                    // Money and hides the frame.
                    setRecognizeType(IEyeRecognizeHelper.RecognizeTypeMoney);
                    try {
                        cameraView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        // setRecognizeMode forces mode 0 and, because the device is not
                        // StatusWorking, starts the phone camera unless it is open or opening.
                        setRecognizeMode();
                        if (onModeToggleListener != null) {
                            // mode is 0 after setRecognizeMode, so the listener is told mode 0
                            // here.
                            onModeToggleListener.onModeToggle(mode);
                            onModeToggleListener.onModeEyeDisconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onEyeGetSerialNumber(int status) {
        // Status 1 continues with the calibration check on the UI thread; any other status puts
        // the device to sleep.
        if(status == 1) {
            getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadInfoRequest();
                }
            });
        } else {
            getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toggleInput(2);
                }
            });
        }
    }

    @Override
    public void onEyeReadCalibRom(int status) {
        if(status == 1) {
            // Only status 1 reinitialises the native part; other values are ignored.
            NativePart.reInit();
        }
    }

    @Override
    public void onEyeWriteCalibRom(int status) {

    }

    @Override
    public void onEyeCaptureResult(String fileName, ByteBuffer result, ByteBuffer byteBuffer, int[] rotMat) {
        // The image to recognise is read back from a JPEG in NativePart.DUMP_DIR named after
        // fileName, so fileName "123" gives DUMP_DIR + "ieye_input_left_123.jpg".
        String pathLeft = NativePart.DUMP_DIR + "ieye_input_left_" + fileName + ".jpg";

        if("OV2686".equalsIgnoreCase("OV7725")) {
            pathLeft = NativePart.DUMP_DIR + "ieye_input_right_" + fileName + ".jpg";
        }
        // OCR does nothing here; Color and Lumen decode the dump file; every other type speaks the
        // identify prompt and passes the device buffer and rotation matrix to doDetect with input
        // 2. BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        if(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) { // Ocr
        } else if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeColor) {
            doDetectColor(BitmapFactory.decodeFile(pathLeft));
            UMengUtil.INSTANCE.eventOnDetectColor(getmActivity(), 2);
        } else if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeLumen) {
            successBtn.setSelected(false);
            failBtn.setSelected(false);
            IEyeRecognizeHelper.getInstance().doDetectLumen(BitmapFactory.decodeFile(pathLeft), cameraCaputureResultLayout);
            UMengUtil.INSTANCE.eventOnDetectLumen(getmActivity(), 2);
        } else {
            // The prompt is queued to speech before detection starts, so it comes ahead of any
            // result announcement.
            IEyeTTSHelper.getInstance().nvSpeak(getActivityResources().getString(R.string.identify));
            doDetect(BitmapFactory.decodeFile(pathLeft), result, rotMat, 2);
        }
    }

    private void doDetectColor(Bitmap bitmap) {
        // Both rating buttons are cleared, since colour results are not rated; only status 0
        // updates the focus frame with the top colour, and any other status leaves it as it was.
        successBtn.setSelected(false);
        failBtn.setSelected(false);
        IEyeRecognizeHelper.getInstance().doColorDetect(bitmap, cameraCaputureResultLayout, new IEyeRecognizeHelper.OnDetectColorInterface() {
            @Override
            public void onDetectStart() {

            }

            @Override
            public void onDetectFinish(int status, int topColor) {
                if (status == 0) {
                    cameraColorFocusView.updateColor(topColor);
                }
            }
        });
    }

    @Override
    public void onEyeWake() {
        getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the same steps as onEyeConnect, so mode ends at 1 when it was 0 before and
                // at 0 when it was 1.
                bottom1Btn.setVisibility(View.VISIBLE);
                setRecognizeType(IEyeRecognizeHelper.RecognizeTypeNormal);
                toggleMode();
                if (onModeToggleListener != null) {
                    onModeToggleListener.onModeEyeConnect();
                }

                ((RelativeLayout.LayoutParams) cameraFocusView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.scrollview);

                if(mode == 0) {
                    try {
                        Logger.d("camera stop");
                        isCameraOpening = false;
                        cameraView.stop();
                        cameraView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                            if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) {
                                IEyePerceptiveHelper.getInstance().setCameraResolution(uvc,DeviceUtil.getWidth()*2,DeviceUtil.getHeight()*2);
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

                } else if(mode == 1){
                }
            }
        });
    }

    @Override
    public void onEyeSleep() {
        getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no status check, any sleep callback while cameraView is bound returns to
                // the phone camera with Money, whatever mode was in use.
                if(cameraView != null) {
                    bottom1Btn.setVisibility(View.GONE);
                    setRecognizeType(IEyeRecognizeHelper.RecognizeTypeMoney);
                    try {
                        cameraView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        setRecognizeMode();
                        if (onModeToggleListener != null) {
                            onModeToggleListener.onModeToggle(mode);
                            onModeToggleListener.onModeEyeDisconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setRecognizeMode() {
        // mode is set to 0 whatever it was before; toggleMode and the sleep and disconnect
        // callbacks rely on this.
        mode = 0;
        // Same sizing as in onActivityCreated, followed this time by requestLayout on both views
        // so the change applies at once.
        uvc.getLayoutParams().width = getActivityResources().getDisplayMetrics().widthPixels * 2;
        uvc.getLayoutParams().height = DeviceUtil.getHeight() * getActivityResources().getDisplayMetrics().widthPixels / DeviceUtil.getWidth();
        uvc.requestLayout();
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        rl.setMargins(0,uvc.getLayoutParams().height,0,0);
        rl.height = uvc.getLayoutParams().height/2;
        previewLayout.requestLayout();
        recognitiveLayout.setVisibility(View.VISIBLE);
        perceptiveLayout.setVisibility(View.GONE);
        // The focus frame is only for colour detection (RecognizeTypeColor).
        if(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeColor) {
            cameraFocusView.setVisibility(View.VISIBLE);
        } else {
            cameraFocusView.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        cameraCaputureResultLayout.setVisibility(View.VISIBLE);
        // While the device is Working the helper switches to RecognitiveMode and the device
        // preview stays up; otherwise the focus frame is aligned under recognitive_layout and the
        // phone camera is started.
        if(IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);
            ((RelativeLayout.LayoutParams) cameraFocusView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.scrollview);
            uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) {
                        IEyePerceptiveHelper.getInstance().setCameraResolution(uvc,DeviceUtil.getWidth()*2,DeviceUtil.getHeight()*2);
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
            ((RelativeLayout.LayoutParams) cameraFocusView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.recognitive_layout);
            try {
                // start() runs only while both flags are false, so two calls made before the
                // camera opens start it once; onCameraOpened, onCameraClosed or a stop resets the
                // flags.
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

    @BindView(R.id.camera)
    CameraView cameraView;
    @BindView(R.id.uvc)
    UVCCameraTextureView uvc;
    @BindView(R.id.scrollview_content_layout)
    LinearLayout scrollContentLayout;
    @BindView(R.id.dashboard_preview_layout)
    RelativeLayout previewLayout;
    @BindView(R.id.fail_btn)
    ImageView failBtn;
    @BindView(R.id.success_btn)
    ImageView successBtn;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollView;
    @BindView(R.id.camera_capture_result_bord_layout)
    RelativeLayout cameraCaptureResultBordLayout;
    @BindView(R.id.camera_capture_result_iv)
    ImageView cameraCaptureResultIv;
    @BindView(R.id.perceptive_layout)
    RelativeLayout perceptiveLayout;
    @BindView(R.id.recognitive_layout)
    RelativeLayout recognitiveLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.camera_caputure_result_tv)
    TextView cameraCaptureResultTv;
    @BindView(R.id.camera_caputure_result_layout)
    RelativeLayout cameraCaputureResultLayout;
    @BindView(R.id.bottom_1_btn)
    Button bottom1Btn;
    @BindView(R.id.bottom_2_btn)
    Button bottom2Btn;
    @BindView(R.id.bottom_4_btn)
    Button bottom4Btn;
    @BindView(R.id.bottom_5_btn)
    Button bottom5Btn;
    @BindView(R.id.cata_status_tv)
    TextView cataStatusTextView;
    /**
     * The CameraFocusView that draws the detected colour in doDetectColor.
     */
    @BindView(R.id.camera_focus_view)
    CameraFocusView cameraColorFocusView;
    /**
     * The layout around the colour view; this is the one shown or hidden as the type and mode
     * change.
     */
    @BindView(R.id.camera_focus_layout)
    RelativeLayout cameraFocusView;

    @BindView(R.id.ocr_result_tv)
    TextView ocrResultTv;

    @BindView(R.id.ocr_result2_tv)
    TextView ocrResult2Tv;

    @BindView(R.id.glass_status_txt)
    TextView glassStatusTxt;

    @BindView(R.id.transparent_view)
    ImageView transparentView;

    @OnClick({R.id.dashboard_setting_btn, R.id.transparent_view, R.id.uvc, R.id.camera_capture_result_iv, R.id.toggle_mode_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dashboard_setting_btn://设置
                // The helper mode is set to UnKnow before leaving; onResume restores
                // RecognitiveMode or PerceptiveMode from the mode field.
                IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
                Intent intent = new Intent(getmActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.transparent_view://透明view
                // With previewMode set, a tap only leaves preview and shows the result panel;
                // otherwise it captures from whichever source is visible, the phone camera when
                // cameraView is shown and the device otherwise.
                if (previewMode) {
                    previewMode = false;
                    transparentView.setBackground(new ColorDrawable(getActivityResources().getColor(android.R.color.transparent)));
                    cameraCaputureResultLayout.setVisibility(View.VISIBLE);
                } else {
                    // Capture is allowed when no detection is in flight, or when the type is
                    // neither Normal nor Money. For example, Color with canDark false still captures.
                    if(canDark || (!(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeNormal) && !(IEyeRecognizeHelper.RecognizeTypeMoney == IEyeRecognizeHelper.getInstance().getRecognizeType()))) {
                        if (cameraView.getVisibility() == View.VISIBLE) {
                            synchronized (sync) {
                                try {
                                    // A RuntimeException from captureImage is caught and only
                                    // printed, so a failed capture leaves the fragment's state
                                    // unchanged.
                                    cameraView.captureImage(new Camera.ShutterCallback() {
                                        @Override
                                        public void onShutter() {

                                        }
                                    });
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            IEyePerceptiveHelper.getInstance().captureOneDump();
                        }
                    }
                }
                break;
            case R.id.uvc:
                if(canDark || (!(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeNormal) && !(IEyeRecognizeHelper.RecognizeTypeMoney == IEyeRecognizeHelper.getInstance().getRecognizeType()))) {
                    // A tap on the device preview captures from the device, behind the same
                    // canDark and type gate as the transparent view.
                    IEyePerceptiveHelper.getInstance().captureOneDump();
                }
                break;
            case R.id.camera_capture_result_iv:
                // Only the row count is checked; the viewer is given yoloImagePath, which stays
                // null until a detection started in this fragment calls onDetectStart, even when
                // older rows exist.
                Realm realm = Realm.getDefaultInstance();
                long resultCount = realm.where(DeepResultModel.class).count();
                realm.close();
                if(resultCount > 0) {
                    IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
                    Intent bigImageIntent = new Intent(getmActivity(), BigImageViewActivity.class);
                    bigImageIntent.putExtra("Intent_BigImageViewActivity_PathImage", yoloImagePath);
                    startActivity(bigImageIntent);
                }
                break;
        }
    }

    public void toggleMode() {
        Logger.d("toggleMode: pre mode is " + mode);
        ocrResultTv.setText("");
        // 0 moves to the perceptive layout and 1 goes back through setRecognizeMode; any other
        // value leaves the layout alone but still reports that value to the listener.
        if(mode == 0) {
            mode = 1;
            recognitiveLayout.setVisibility(View.GONE);
            perceptiveLayout.setVisibility(View.VISIBLE);
            cameraFocusView.setVisibility(View.GONE);
            cameraView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            cameraCaputureResultLayout.setVisibility(View.GONE);
            // Tells the helper to run in perceptive mode before the uvc view is resized to the
            // same dimensions used in recognise mode.
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.PerceptiveMode);
            uvc.getLayoutParams().width = getActivityResources().getDisplayMetrics().widthPixels * 2;
            uvc.getLayoutParams().height = DeviceUtil.getHeight() * getActivityResources().getDisplayMetrics().widthPixels / DeviceUtil.getWidth();
            uvc.requestLayout();
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
            rl.setMargins(0,uvc.getLayoutParams().height,0,0);
            rl.height = uvc.getLayoutParams().height/2;
            previewLayout.requestLayout();
            // The perceptive layout uses the Normal type; the change reaches
            // onRecognizeTypeChanged, which hides the focus frame again.
            setRecognizeType(IEyeRecognizeHelper.RecognizeTypeNormal);
        } else if(mode ==  1) {
            setRecognizeMode();
        }
        if (onModeToggleListener != null) {
            onModeToggleListener.onModeToggle(mode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on each resume, so status callbacks reach this instance only
        // after its first onResume.
        IEyePerceptiveHelper.getInstance().checkContext(getmActivity());
        IEyePerceptiveHelper.getInstance().setOnEyeStatusChangedListener(this);
        // Restores the helper mode from the mode field; in mode 0 a Working or IDLE device keeps
        // the device preview, and any other status starts the phone camera unless it is open or
        // opening.
        if(mode == 0) {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);

            if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking || IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusIDLE) {
                cameraView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // The listener is replaced on every resume, so the next surface to become
                // available picks its resolution from the type current at that time.
                uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) {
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
                if (!isCameraOpen && !isCameraOpening) {
                    Logger.d("camera start");
                    isCameraOpening = true;
                    cameraView.start();
                }
            }
        } else if(mode == 1) {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.PerceptiveMode);
            uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) {
                        IEyePerceptiveHelper.getInstance().setCameraResolution(uvc,DeviceUtil.getWidth()*2,DeviceUtil.getHeight()*2);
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
        // The phone camera is stopped on pause only in mode 0 when the device is not Working; the
        // helper is set to UnKnow in every case before super.onPause.
        if(mode == 0 && IEyePerceptiveHelper.getInstance().getStatus() != IEyePerceptiveHelper.Status.StatusWorking) {
            if(cameraView != null) {
                Logger.d("camera stop");
                isCameraOpening = false;
                cameraView.stop();
            }
        }
        IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
        super.onPause();
    }

    /**
     * Button 1 maps to Normal, button 2 to Money, button 4 to Color and button 5 to Lumen.
     */
    @OnClick({R.id.bottom_1_btn, R.id.bottom_2_btn, R.id.bottom_4_btn, R.id.bottom_5_btn})
    public void onBottomViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_1_btn:
                setRecognizeType(IEyeRecognizeHelper.RecognizeTypeNormal);
                break;
            case R.id.bottom_2_btn:
                setRecognizeType(IEyeRecognizeHelper.RecognizeTypeMoney);
                break;
            case R.id.bottom_4_btn:
                setRecognizeType(IEyeRecognizeHelper.RecognizeTypeColor);
                break;
            case R.id.bottom_5_btn:
                setRecognizeType(IEyeRecognizeHelper.RecognizeTypeLumen);
                break;
        }
        // After the type change the OCR text is cleared here and the result text at the end of the
        // method.
        ocrResultTv.setText("");
        // While the device is Working the surface listener is replaced, so the next available
        // surface picks its resolution by the new type.
        if(IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
            uvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeOCR) {
                        IEyePerceptiveHelper.getInstance().setCameraResolution(uvc,DeviceUtil.getWidth()*2,DeviceUtil.getHeight()*2);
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
        cameraCaptureResultTv.setText("");
    }

    /**
     * Set in onActivityCreated and passed to every doDetect call.
     */
    private String pathImage;
    private void doDetect(Bitmap tmpBitmap, ByteBuffer byteBuffer, int[] rotMat, int input) {
        // Logs an analytics event for Money, with input 1 for the phone camera and 2 for the
        // device, or for Normal; other types log nothing here. Then the bitmap, the optional
        // device buffer and rotation, and the Darknet instance go to IEyeRecognizeHelper.
        if(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeMoney) {
            UMengUtil.INSTANCE.eventOnDetectMoney(getmActivity(), input);
        } else if(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeNormal) {
            UMengUtil.INSTANCE.eventOnDetectNormal(getmActivity());
        }

        IEyeRecognizeHelper.getInstance().doDetect(tmpBitmap, cameraCaputureResultLayout,
                DarknetMobile.getInstant(getmActivity()), getmActivity(), pathImage, byteBuffer, rotMat,
                new IEyeRecognizeHelper.DetectInterface() {
                    @Override
                    public void onDetectStart(String yoloImagePath) {
                        // canDark false blocks new Normal and Money captures until onDetectFinish;
                        // the yoloImagePath stored here is what the rating buttons and the big
                        // image viewer use.
                        canDark = false;
                        getmActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                successBtn.setSelected(false);
                                failBtn.setSelected(false);
                            }
                        });
                        RecognizeFragment.this.yoloImagePath = yoloImagePath;
                    }

                    @Override
                    public void onDetectFinish(int status) {
                        // Cleared before the status check, so captures are allowed again after a
                        // failure as well as after success.
                        canDark = true;
                        // A failure is spoken and shown only for Money and Normal. Other types stay
                        // silent.
                        if(status < 0) {
                            if(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeMoney) {
                                IEyeTTSHelper.getInstance().nvSpeak(getActivityResources().getString(R.string.recognition_money_fail));
                                getmActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cameraCaptureResultTv.setText(R.string.recognition_money_fail);
                                    }
                                });
                            } else if(IEyeRecognizeHelper.getInstance().getRecognizeType() == IEyeRecognizeHelper.RecognizeTypeNormal) {
                                IEyeTTSHelper.getInstance().nvSpeak(getActivityResources().getString(R.string.recognition_fail));
                                getmActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cameraCaptureResultTv.setText(R.string.recognition_fail);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Image path of the last detection started here; the key used to find the DeepResultModel in
     * onUploadClick and the path passed to BigImageViewActivity.
     */
    private String yoloImagePath;
    @OnClick({R.id.fail_btn, R.id.success_btn})
    public void onUploadClick(View view) {
        Realm realm = Realm.getDefaultInstance();
        // The row is matched by imageFilePath against yoloImagePath; when none is found, such as
        // before any detection, a toast asks the user to recognise first.
        DeepResultModel oriDeepResultModel = realm.where(DeepResultModel.class).equalTo("imageFilePath", yoloImagePath).findFirst();
        if(oriDeepResultModel == null) {
            realm.close();
            ToastUtil.showShortToast(R.string.recognize_first);
            return;
        }
        // Copied out of Realm before close so the flag can be changed and the object used after
        // the instance is closed.
        final DeepResultModel deepResultModel = realm.copyFromRealm(oriDeepResultModel);
        realm.close();
        switch (view.getId()) {
            case R.id.success_btn:
                // Tapping the button already chosen does nothing; switching from one button to the
                // other sets the new flag and uploads again, so a row with flag 1 and a fail tap
                // becomes -1 and is uploaded.
                if(deepResultModel.getFlag() == 1)
                    return;
                deepResultModel.setFlag(1);
                UMengUtil.INSTANCE.eventOnDetectUp(getmActivity());
                break;
            case R.id.fail_btn:
                if(deepResultModel.getFlag() == -1)
                    return;
                deepResultModel.setFlag(-1);
                UMengUtil.INSTANCE.eventOnDetectDown(getmActivity());
                break;
        }
        processCheckMode(deepResultModel, deepResultModel.getImageFilePath());
    }

    private void processCheckMode(final DeepResultModel deepResultModel, String file) {
        // mode is only ever set to 0 or 1 in this class, so the upload request is always made.
        if(mode == 1 || mode == 0) {
            DeepLearnUploadImageWithResultRequest request = new DeepLearnUploadImageWithResultRequest(new File(file), deepResultModel, new IFeedBack() {
                @Override
                public void feedBack(NetResult netResult) {
                    getmActivity().dismissProgress();
                    if (netResult.isSuccess()) {
                        // On success the copy is marked uploaded and written back with
                        // copyToRealmOrUpdate, which replaces the row with the same primary key.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        deepResultModel.setUploaded(true);
                        realm.copyToRealmOrUpdate(deepResultModel);
                        realm.commitTransaction();
                        realm.close();
                        // The button selection changes only after the server accepts; on failure
                        // only a toast appears and the new flag is not saved to Realm.
                        getmActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (deepResultModel.getFlag() == 1) {
                                    successBtn.setSelected(true);
                                    failBtn.setSelected(false);
                                } else if (deepResultModel.getFlag() == -1) {
                                    successBtn.setSelected(false);
                                    failBtn.setSelected(true);
                                }
                            }
                        });

                    } else {
                        getmActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLongToast(R.string.upload_fail);
                            }
                        });
                    }
                }
            });
            request.doRequest();
        }
    }

    public void toggleInput(int input) {
        // 1 activates the device, shows progress and starts perception 500 ms later on the main
        // thread, then dismisses the progress; 2 puts the device to sleep; other values do
        // nothing.
        if(input == 1) {
            IEyePerceptiveHelper.getInstance().active();
            getmActivity().startProgress(R.string.loading);
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    IEyePerceptiveHelper.getInstance().startPerceptive();
                    getmActivity().dismissProgress();
                }
            });
        } else if(input == 2) {
            IEyePerceptiveHelper.getInstance().sleep();
        }
    }

    @Override
    public void onRecognizeTypeChanged(final int type, final IEyeRecognizeHelper.ToggleRecognizeTypeWay by) {
        // bottom1Btn is null before ButterKnife binds and after unbind, so type changes made then
        // are ignored.
        if(bottom1Btn != null) {
            getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For each type the chosen button turns white and the others _96deff,
                    // PreferenceCata receives the type's name, and the rating buttons and result
                    // border are shown only for Normal and Money.
                    if (type == IEyeRecognizeHelper.RecognizeTypeNormal) {
                        bottom1Btn.setTextColor(getActivityResources().getColor(R.color.white));
                        bottom2Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom4Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom5Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        PreferenceUtil.commitString("PreferenceCata", "unknown");
                        cameraFocusView.setVisibility(View.GONE);
                        successBtn.setVisibility(View.VISIBLE);
                        failBtn.setVisibility(View.VISIBLE);
                        cameraCaptureResultBordLayout.setVisibility(View.VISIBLE);
                        // The type is spoken only when the change came from the glass button: the
                        // type's name followed by the cur_type string.
                        if(by == IEyeRecognizeHelper.ToggleRecognizeTypeWay.ByGlassButton)
                            IEyeTTSHelper.getInstance().nvSpeak(String.format("%s%s", getActivityResources().getString(R.string.general), getActivityResources().getString(R.string.cur_type)));
                    } else if (type == IEyeRecognizeHelper.RecognizeTypeMoney) {
                        bottom1Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom2Btn.setTextColor(getActivityResources().getColor(R.color.white));
                        bottom4Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom5Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        PreferenceUtil.commitString("PreferenceCata", "money");
                        cameraFocusView.setVisibility(View.GONE);
                        successBtn.setVisibility(View.VISIBLE);
                        failBtn.setVisibility(View.VISIBLE);
                        cameraCaptureResultBordLayout.setVisibility(View.VISIBLE);
                        if(by == IEyeRecognizeHelper.ToggleRecognizeTypeWay.ByGlassButton)
                            IEyeTTSHelper.getInstance().nvSpeak(String.format("%s%s", getActivityResources().getString(R.string.money), getActivityResources().getString(R.string.cur_type)));
                    } else if (type == IEyeRecognizeHelper.RecognizeTypeColor) {
                        bottom1Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom2Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom4Btn.setTextColor(getActivityResources().getColor(R.color.white));
                        bottom5Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        PreferenceUtil.commitString("PreferenceCata", "color");
                        // In Color the focus frame appears only in mode 0; in mode 1 it stays
                        // hidden as toggleMode left it.
                        if(mode == 0)
                            cameraFocusView.setVisibility(View.VISIBLE);
                        successBtn.setVisibility(View.GONE);
                        failBtn.setVisibility(View.GONE);
                        cameraCaptureResultBordLayout.setVisibility(View.GONE);
                        if(by == IEyeRecognizeHelper.ToggleRecognizeTypeWay.ByGlassButton)
                            IEyeTTSHelper.getInstance().nvSpeak(String.format("%s%s", getActivityResources().getString(R.string.color), getActivityResources().getString(R.string.cur_type)));
                    } else if (type == IEyeRecognizeHelper.RecognizeTypeLumen) {
                        bottom1Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom2Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom4Btn.setTextColor(getActivityResources().getColor(R.color._96deff));
                        bottom5Btn.setTextColor(getActivityResources().getColor(R.color.white));
                        PreferenceUtil.commitString("PreferenceCata", "lumen");
                        cameraFocusView.setVisibility(View.GONE);
                        successBtn.setVisibility(View.GONE);
                        failBtn.setVisibility(View.GONE);
                        cameraCaptureResultBordLayout.setVisibility(View.GONE);
                        if(by == IEyeRecognizeHelper.ToggleRecognizeTypeWay.ByGlassButton)
                            IEyeTTSHelper.getInstance().nvSpeak(String.format("%s%s", getActivityResources().getString(R.string.lume), getActivityResources().getString(R.string.cur_type)));
                    }
                }
            });
        }
    }
}
