package com.ralranix.ieye.activity.recognitive;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralranix.ieye.activity.EyeBaseActivity;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.util.AssetCopyer;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;

import java.io.IOException;
import java.nio.ByteBuffer;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Recognition with the glasses, started for a result with Intent_RecognitiveActivity_Type: 1
 * other, 2 runway, 3 caffe, 4 ssd, 5 darknet. The runway type switches the glasses to running-track
 * guidance; every other type captures a frame on a tap (on the preview or the button) and runs the
 * darknet detector, the one the app carries, on its left image, then shows and speaks what it
 * found. With Intent_RecognitiveActivity_CheckMode it keeps checking: each result requests the next
 * capture. When the glasses sleep, disconnect or are not found, it finishes with RESULT_OK and
 * Intent_DashboardActivity_Sleep or Intent_DashboardActivity_Disconnet; when they switch to
 * perceptive mode it just finishes.
 */
public class RecognitiveActivity extends EyeBaseActivity {
    private static final int TYPE_RUNWAY = 2;
    private static final int TYPE_DARKNET = 5;
    /**
     * At most this many names are spoken for one capture.
     */
    private static final int MAX_SPOKEN = 5;

    @BindView(R.id.recognitive_bottom_layout)
    RelativeLayout recognitiveBottomLayout;
    @BindView(R.id.recognitive_uvc)
    UVCCameraTextureView recognitiveUvc;
    @BindView(R.id.recognitive_left_img)
    ImageView recognitiveLeftImg;
    @BindView(R.id.recognitive_left_ing_img)
    ImageView recognitiveLeftIngImg;
    @BindView(R.id.recognitive_btn)
    AppCompatButton recognitiveBtn;
    @BindView(R.id.recognitive_layout)
    RelativeLayout recognitiveLayout;
    @BindView(R.id.recognitive_run_layout)
    RelativeLayout recognitiveRunLayout;
    @BindView(R.id.ocr_result_tv)
    AppCompatTextView ocrResultTv;
    @BindView(R.id.mask_view)
    View maskView;

    private int type;
    private boolean checkMode;
    /**
     * True from a capture request until its result has been shown, so taps do not pile up.
     */
    private boolean recognizing;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recognitive;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.identify);
        type = getIntent().getIntExtra("Intent_RecognitiveActivity_Type", TYPE_DARKNET);
        checkMode = getIntent().getBooleanExtra("Intent_RecognitiveActivity_CheckMode", false);

        ocrResultTv.setText("");
        recognitiveLeftIngImg.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        if (type == TYPE_RUNWAY) {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RunningMode);
            recognitiveLayout.setVisibility(View.GONE);
            recognitiveBottomLayout.setVisibility(View.GONE);
            recognitiveRunLayout.setVisibility(View.VISIBLE);
        } else {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);
            recognitiveRunLayout.setVisibility(View.GONE);
            recognitiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecognitiveActivity.this.onClick();
                }
            });
            // The detector's files are copied out of the assets before it is loaded.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        new AssetCopyer(RecognitiveActivity.this).copy("assets_darknet.lst");
                        initDarknet();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        recognitiveUvc.setAspectRatio(2.0 * DeviceUtil.getWidth() / DeviceUtil.getHeight());
        recognitiveUvc.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                IEyePerceptiveHelper.getInstance().restDefautlCameraResolution(recognitiveUvc);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The caller stops perception before opening this screen; frames come again from here.
        if (IEyePerceptiveHelper.getInstance().getStatus() != IEyePerceptiveHelper.Status.StatusWorking) {
            IEyePerceptiveHelper.getInstance().startPerceptive();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (IEyePerceptiveHelper.getInstance().getMode() == IEyePerceptiveHelper.Mode.RunningMode) {
            IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);
        }
    }

    /**
     * A tap on the preview or the button asks the glasses for one capture.
     */
    @OnClick(R.id.recognitive_uvc)
    public void onClick() {
        if (type == TYPE_RUNWAY || recognizing) {
            return;
        }
        capture();
    }

    private void capture() {
        recognizing = true;
        recognitiveLeftIngImg.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        IEyeTTSHelper.getInstance().nvSpeak(getResources().getString(R.string.t_recognize_ing));
        IEyePerceptiveHelper.getInstance().captureOneDump();
    }

    @Override
    public void onEyeCaptureResult(final String fileName, ByteBuffer dump, ByteBuffer frame, int[] roiBuf) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                final String path = NativePart.DUMP_DIR + "ieye_input_left_" + fileName + ".jpg";
                final String result = detect(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(path, result);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The names of what the detector found above each label's threshold, at most MAX_SPOKEN,
     * or "" for nothing.
     */
    private String detect(String path) {
        if (darknetMobile == null || IMAGENET_CLASSES == null) {
            return "";
        }
        float[][] detections = darknetMobile.predict_by_detector_network(path);
        StringBuilder names = new StringBuilder();
        int found = 0;
        for (int i = 0; i < detections.length && found < MAX_SPOKEN; i++) {
            int label = (int) detections[i][1];
            if (label < 0 || label >= IMAGENET_CLASSES.length
                    || detections[i][2] <= Float.parseFloat(IMAGENET_SCORE_CLASSES[label])) {
                continue;
            }
            int resId = getResources().getIdentifier("i_" + IMAGENET_CLASSES[label], "string", getPackageName());
            if (found > 0) {
                names.append(getResources().getString(R.string.and));
            }
            names.append(resId != 0 ? getResources().getString(resId) : IMAGENET_CLASSES[label]);
            found++;
        }
        return names.toString();
    }

    private void showResult(String path, String result) {
        recognizing = false;
        recognitiveLeftIngImg.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        recognitiveLeftImg.setImageBitmap(BitmapFactory.decodeFile(path));
        String text = result.isEmpty() ? getResources().getString(R.string.t_recoginize_unknow) : result;
        ocrResultTv.setText(text);
        IEyeTTSHelper.getInstance().nvSpeak(text);
        if (checkMode && !isFinishing()) {
            capture();
        }
    }

    @Override
    public void onEyeWorking(IEyePerceptiveHelper.Mode mode) {
        super.onEyeWorking(mode);
        if (mode == IEyePerceptiveHelper.Mode.PerceptiveMode) {
            finish();
        }
    }

    @Override
    public void onEyeSleep() {
        finishWith("Intent_DashboardActivity_Sleep");
    }

    @Override
    public void onEyeDisconnect() {
        // A pause keeps the glasses connected; only a lost connection ends the screen.
        if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusUnConnected) {
            finishDisconnected();
        }
    }

    @Override
    public void onEyeNotFound() {
        finishDisconnected();
    }

    private void finishDisconnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(R.string.retry_start);
            }
        });
        finishWith("Intent_DashboardActivity_Disconnet");
    }

    private void finishWith(final String extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(extra, 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
