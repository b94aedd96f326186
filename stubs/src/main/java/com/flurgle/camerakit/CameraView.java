// Stand-in for the CameraKit library (com.flurgle.camerakit): a small camera preview over android.hardware.Camera.
package com.flurgle.camerakit;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows the back camera's preview. start opens the camera and reports onCameraOpened,
 * captureImage hands the JPEG to onPictureTaken, stop releases it and reports onCameraClosed.
 * When no camera can be opened, nothing is reported and captures do nothing.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "CameraView";

    private final SurfaceView surfaceView;
    private CameraListener listener;
    private Camera camera;
    private boolean surfaceReady;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * CameraKit attributes set in XML, such as facing or flash, are not read here; Camera.open
     * gives the first back-facing camera, or null when the phone has none.
     */
    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (camera != null) {
            return;
        }
        try {
            // Unlike CameraKit, which checks the camera permission in start and can ask for it,
            // this stub asks for nothing; without the permission Camera.open throws and start only
            // logs.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open a camera", e);
            camera = null;
        }
        if (camera == null) {
            Log.i(TAG, "no camera opened");
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
        if (listener != null) {
            listener.onCameraOpened();
        }
    }

    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        if (listener != null) {
            listener.onCameraClosed();
        }
    }

    public void captureImage() {
        captureImage(null);
    }

    public synchronized void captureImage(Camera.ShutterCallback shutter) {
        if (camera == null) {
            Log.i(TAG, "no camera open; nothing captured");
            return;
        }
        camera.takePicture(shutter, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                synchronized (CameraView.this) {
                    if (camera == taken) {
                        // taking a picture stops the preview
                        camera.startPreview();
                    }
                }
                if (listener != null) {
                    listener.onPictureTaken(data);
                }
            }
        });
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot start the preview", e);
        }
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
