/*
 * Runs a USB UVC camera screen: it shows the camera preview in a texture view, offers buttons that
 * step a brightness value and three colour-channel values and send them to the camera, and can
 * record frames to an H.264 file on external storage. USBMonitor reports device events to
 * mOnDeviceConnectListener. Its onConnect builds a UVCCamera, then opens and configures it on the
 * EXECUTER pool and attaches mIFrameCallback. While recording is on, each frame's bytes and its
 * int array are pushed into the static YUVQueue and IMUQueue, which hold at most ten entries and
 * drop the oldest when full. onStartRecord creates an AvcEncoder with the current size, frame
 * rate, bit rate and output path.
 */
package com.ralranix.nvDemo.usbcameratest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MainActivityRec extends Activity implements CameraDialog.CameraDialogParent {
    private static final String LOG_TAG = "nv mainactive";

    /**
     * Target of mUpdateImageTask, which puts the shared bitmap into it.
     */
    private ImageView mImageView=null;
    /**
     * Pool settings for EXECUTER: one core thread, at most four threads, and extra threads that
     * sit idle are dropped after ten seconds.
     */
    private static final int CORE_POOL_SIZE = 1;

    private static final int MAX_POOL_SIZE = 4;

    private static final int KEEP_ALIVE_TIME = 10;

    /**
     * The work queue is unbounded, so ThreadPoolExecutor never grows past its single core thread.
     * Connect and disconnect tasks therefore run one at a time, in the order they were submitted.
     */
    protected static final ThreadPoolExecutor EXECUTER
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS, new LinkedBlockingQueue());
    private static int isIdel=-1;
    private static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Capacity of both queues. putYUVData and putIMUData test against the literal 10, so that
     * literal must stay equal to this value.
     */
    private static int yuvqueuesize = 10;

    /**
     * for accessing USB
     */
    private USBMonitor mUSBMonitor;
    /**
     * camera instance
     */
    private volatile UVCCamera mUVCCamera;
    /**
     * for camera preview display
     */
    private UVCCameraTextureView mUVCCameraView;

    /**
     * button for opening/closing the camera
     */
    private ImageButton mCameraButton;
    /**
     * button for start/stop recording
     */
    private Button mRecButton;
    private Button mISOButton;
    private Button mISOIncButton;
    private Button mISODecButton;

    private Button mISORButton;
    private Button mISOIncRButton;
    private Button mISODecRButton;

    private Button mISOGButton;
    private Button mISOIncGButton;
    private Button mISODecGButton;

    private Button mISOBButton;
    private Button mISOIncBButton;
    private Button mISODecBButton;

    /**
     * Wraps the texture view's SurfaceTexture. The executor thread releases and recreates it on
     * each connect and releases it again on disconnect.
     */
    private Surface mPreviewSurface;

    /**
     * Defaults only: onCreate replaces width and height with twice the display width and the
     * display height. These values go to AvcEncoder, and the same width is used for
     * setPreviewSize.
     */
    int  width = 1280;
    int height = 480;
    int framerate = 15;
    int biterate = 3500000;
    private AvcEncoder avcCodec = null;
    /**
     * Toggled on the UI thread and read in onFrame on the camera's frame callback thread.
     */
    private Boolean isRecord = false;

    /**
     * Public and static, so code outside this activity can take queued frames from it. Each entry
     * is a separate copy of one frame's bytes.
     */
    public static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue<byte[]>(yuvqueuesize);

    public static ArrayBlockingQueue<int[]> IMUQueue = new ArrayBlockingQueue<int[]>(yuvqueuesize);
    /**
     * Brightness starts at 0 and is kept within 0..0x10000. The three channel values start at 60
     * and are clamped to 0..127.
     */
    private int mISO = 0;
    private int mISOR = 60;
    private int mISOG = 60;
    private int mISOB = 60;

    /**
     * Raises brightness by one unless it is already 0x10000, so it tops out at 65536. The value is
     * sent to the camera only if one exists; the label is updated either way.
     */
    private final View.OnClickListener mOnISOIncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            if(mISO < 0x10000){
                mISO++;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setBrightnessEx(mISO);
            }
            mISOButton.setText(Integer.toString(mISO));

        }
    };
    /**
     * Lowers brightness by one but never below 0, then sends it to any open camera and refreshes
     * the label.
     */
    private final View.OnClickListener mOnISODecClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            if(mISO > 0){
                mISO--;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setBrightnessEx(mISO);
            }
            mISOButton.setText(Integer.toString(mISO));
        }
    };
    /**
     * The middle button only redraws the current brightness value.
     */
    private final View.OnClickListener mOnISOClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOButton.setText(Integer.toString(mISO));
        }
    };
    /**
     * Increments first and then clamps, so a click at 127 leaves the red value at 127. The value
     * is then sent with setWhiteBlanceRedEx.
     */
    private final View.OnClickListener mOnISOIncRClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOR++;
            if(mISOR > 127){
                mISOR = 127;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceRedEx(mISOR);
            }
            mISORButton.setText(Integer.toString(mISOR));

        }
    };
    /**
     * Decrements and clamps at 0, so a click at 0 leaves red at 0.
     */
    private final View.OnClickListener mOnISODecRClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOR--;
            if(mISOR < 0){
                mISOR = 0;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceRedEx(mISOR);
            }
            mISORButton.setText(Integer.toString(mISOR));
        }
    };
    /**
     * Redraws the current red value only.
     */
    private final View.OnClickListener mOnISORClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISORButton.setText(Integer.toString(mISOR));
        }
    };
    /**
     * Same increment-then-clamp rule as red, with a ceiling of 127, applied to green.
     */
    private final View.OnClickListener mOnISOIncGClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOG++;
            if(mISOG > 127){
                mISOG = 127;
            }

            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceGreenEx(mISOG);
            }
            mISOGButton.setText(Integer.toString(mISOG));
        }
    };
    /**
     * Green decrement with a floor of 0.
     */
    private final View.OnClickListener mOnISODecGClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            mISOG--;
            if(mISOG < 0){
                mISOG = 0;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceGreenEx(mISOG);
            }
            mISOGButton.setText(Integer.toString(mISOG));
        }
    };
    /**
     * Redraws the current green value only.
     */
    private final View.OnClickListener mOnISOGClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOGButton.setText(Integer.toString(mISOG));
        }
    };
    /**
     * Blue increment, clamped to 127 before it is sent to the camera.
     */
    private final View.OnClickListener mOnISOIncBClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOB++;
            if(mISOB > 127){
                mISOB = 127;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceBlueEx(mISOB);
            }
            mISOBButton.setText(Integer.toString(mISOB));
        }
    };
    /**
     * Blue decrement, clamped to 0.
     */
    private final View.OnClickListener mOnISODecBClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOB--;
            if(mISOB < 0){
                mISOB = 0;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceBlueEx(mISOB);
            }
            mISOBButton.setText(Integer.toString(mISOB));
        }
    };
    /**
     * Redraws the current blue value only.
     */
    private final View.OnClickListener mOnISOBClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            mISOBButton.setText(Integer.toString(mISOB));
        }
    };

    /**
     * On stop, isRecord is cleared before the encoder is stopped, so onFrame stops queueing frames
     * first. On start, the flag is set and then onStartRecord builds the encoder.
     */
    private final View.OnClickListener mOnRecClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if(isRecord){
                isRecord = false;
                onStopRecord();
                mRecButton.setText("start record a new one ?");
            }else{
                isRecord = true;
                onStartRecord();
            }


        }
    };
    /**
     * Calls NativePart.initCL on every click. With no camera it opens CameraDialog, which reaches
     * the monitor through getUSBMonitor. Otherwise it destroys the current camera and clears the
     * field.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            NativePart.initCL();

            if (mUVCCamera == null) {
                CameraDialog.showDialog(MainActivityRec.this);
            } else {
                mUVCCamera.destroy();
                mUVCCamera = null;
            }
        }
    };

    /**
     * Does nothing if an encoder already exists, so a second start cannot replace a running
     * recording.
     */
    public void onStartRecord(){

        if(avcCodec == null){
            // Empties both queues so the new file starts with frames taken after this call, not
            // stale ones left from earlier.
            while(YUVQueue.size() > 0)
                YUVQueue.poll();
            while(IMUQueue.size() > 0)
                IMUQueue.poll();
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String time = formatter.format(date);
            mRecButton.setText("recording file -->" + time + "<---, stop ?");
            // The file goes in the external storage root, named test___ plus the
            // yyyy_MM_dd_HH_mm_ss timestamp plus .h264. The same timestamp is shown on the record
            // button.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test___" +  time + ".h264";
            avcCodec = new AvcEncoder(width, height, framerate, biterate, path);
            avcCodec.StartEncoderThread();
        }

    }
    /**
     * Stops the encoder thread and clears the field, so the next start builds a fresh encoder.
     * With no encoder it does nothing, which onDestroy relies on.
     */
    public void onStopRecord(){

        if(avcCodec != null){
            avcCodec.StopThread();
            avcCodec = null;
        }

    }

    /**
     * The bitmap is twice the display width by the display height, both divided by scalRatio and
     * truncated by the int cast. For example, a 640x480 display with ratio 2 gives 640x240.
     */
    final float scalRatio =IEyeApplication.getContext().getScalRatio();
    final Bitmap bitmap = Bitmap.createBitmap((int)(DeviceUtil.getWidth() * 2 / scalRatio), (int)(DeviceUtil.getHeight() / scalRatio), Bitmap.Config.ARGB_8888);
    /**
     * Rewinds the buffer so it is read from position 0. It then copies the remaining bytes into a
     * new array, so each queued entry is its own array. Each frame adds one entry to each queue,
     * so the two queues grow in step.
     */
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {

        @Override

        public void onFrame(final ByteBuffer frame,int[] rotMat) {
            frame.rewind();
            if(isRecord) {
                byte[] frameBytes = new byte[frame.remaining()];
                frame.get(frameBytes, 0, frame.remaining());
                putYUVData(frameBytes, frameBytes.length);
                putIMUData(rotMat, 9);
            }
        }
    };
    /**
     * Locks the bitmap so it is not read while another thread holds the same lock. It touches a
     * view, so it has to be posted to the UI thread.
     */
    private final Runnable mUpdateImageTask=new Runnable() {
        @Override
        public void run() {
            synchronized (bitmap) {

                mImageView.setImageBitmap(bitmap);
            }
        }
    };


    /**
     * Binds every button to its listener, then draws the starting values. It also sets width and
     * height before any recording can start, and creates the USBMonitor that onResume registers.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NativePart.createDumpDirs();
        setContentView(R.layout.activity_mainrec);
        mCameraButton = findViewById(R.id.camera_button);
        mCameraButton.setOnClickListener(mOnClickListener);

        mRecButton = findViewById(R.id.recbtn);
        mRecButton.setOnClickListener(mOnRecClickListener);

        mISODecButton = findViewById(R.id.isodec);
        mISODecButton.setOnClickListener(mOnISODecClickListener);
        mISOButton = findViewById(R.id.iso);
        mISOButton.setOnClickListener(mOnISOClickListener);
        mISOIncButton = findViewById(R.id.isoinc);
        mISOIncButton.setOnClickListener(mOnISOIncClickListener);

        mISODecRButton = findViewById(R.id.isodecr);
        mISODecRButton.setOnClickListener(mOnISODecRClickListener);
        mISORButton = findViewById(R.id.isor);
        mISORButton.setOnClickListener(mOnISORClickListener);
        mISOIncRButton = findViewById(R.id.isoincr);
        mISOIncRButton.setOnClickListener(mOnISOIncRClickListener);

        mISODecGButton = findViewById(R.id.isodecg);
        mISODecGButton.setOnClickListener(mOnISODecGClickListener);
        mISOGButton = findViewById(R.id.isog);
        mISOGButton.setOnClickListener(mOnISOGClickListener);
        mISOIncGButton = findViewById(R.id.isoincg);
        mISOIncGButton.setOnClickListener(mOnISOIncGClickListener);

        mISODecBButton = findViewById(R.id.isodecb);
        mISODecBButton.setOnClickListener(mOnISODecBClickListener);
        mISOBButton = findViewById(R.id.isob);
        mISOBButton.setOnClickListener(mOnISOBClickListener);
        mISOIncBButton = findViewById(R.id.isoincb);
        mISOIncBButton.setOnClickListener(mOnISOIncBClickListener);

        mISOButton.setText(Integer.toString(mISO));
        mISORButton.setText(Integer.toString(mISOR));
        mISOGButton.setText(Integer.toString(mISOG));
        mISOBButton.setText(Integer.toString(mISOB));


        mUVCCameraView = findViewById(R.id.UVCCameraTextureView1);
        // The aspect ratio matches the preview size requested in onConnect, twice the display
        // width over the display height.
        mUVCCameraView.setAspectRatio(DeviceUtil.getWidth() * 2f / DeviceUtil.getHeight());
        mImageView=findViewById(R.id.imageView);
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        // Matches the preview width passed to setPreviewSize, so the encoder is sized to the
        // frames the camera delivers.
        width = DeviceUtil.getWidth() * 2;
        height = DeviceUtil.getHeight();
        mUSBMonitor.setRomPath(this.getFilesDir() + "/ieye800m.img");
        UVCCamera temp = new UVCCamera( DeviceUtil.getWidth(),DeviceUtil.getHeight(),true);
        temp.setBurn("aadfbbbbdff");
        SupportAvcCodec();
    }

    /**
     * Registering the monitor lets attach and connect events arrive again. It also restarts the
     * preview that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUSBMonitor.register();
        if (mUVCCamera != null) {
            mUVCCamera.startPreview();
        }
    }

    /**
     * Stops the preview before unregistering, the reverse of onResume.
     */
    @Override
    public void onPause() {
        if (mUVCCamera != null) {
            mUVCCamera.stopPreview();
        }
        mUSBMonitor.unregister();
        super.onPause();
    }

    /**
     * Destroys the camera before the monitor that supplied it. Recording stops last, once no
     * camera remains to deliver new frames.
     */
    @Override
    public void onDestroy() {
        if (mUVCCamera != null) {
            mUVCCamera.destroy();
            mUVCCamera = null;
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        mUVCCameraView = null;
        mCameraButton = null;
        onStopRecord();
        super.onDestroy();
    }

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            Toast.makeText(MainActivityRec.this, "USB_DEVICE_ATTACHED", Toast.LENGTH_SHORT).show();
        }

        // Destroys any previous camera, then stores the new one in the volatile field at once so
        // UI-thread code sees it. Opening and configuring are done on EXECUTER, off the UI thread.
        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            if (mUVCCamera != null)
                mUVCCamera.destroy();

            final UVCCamera camera = new UVCCamera(DeviceUtil.getWidth(),DeviceUtil.getHeight(),true);
            mUVCCamera = camera;

            EXECUTER.execute(new Runnable() {
                @Override
                public void run() {
                    camera.open(ctrlBlock);

                    camera.setStatusCallback(new IStatusCallback() {
                        @Override
                        public void onStatus(final int statusClass, final int event, final int selector, final int statusAttribute, final ByteBuffer data) {
                            // Status and button events arrive on a camera thread, so the toasts
                            // are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivityRec.this, "onStatus(statusClass=" + statusClass + "; "
                                                    + "event=" + event + "; " + "selector=" + selector + "; "
                                                    + "statusAttribute=" + statusAttribute + "; "
                                                    + "data=...)",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    camera.setButtonCallback(
                            new IButtonCallback() {
                                @Override
                                public void onButton(final int button, final int state) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(MainActivityRec.this, "onButton(button=" + button + "; "
                                                            + "state=" + state + ")",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                    // Releases the surface left from an earlier connect before a new one is built
                    // from the view.
                    if (mPreviewSurface != null) {
                        mPreviewSurface.release();
                        mPreviewSurface = null;
                    }
                    // Requests mode 1 first and retries with mode 0 on IllegalArgumentException.
                    // If both fail, the camera is destroyed. The field is cleared only if it still
                    // points at this camera, because a later onConnect may already have replaced
                    // it.
                    try {

                        camera.setPreviewSize(DeviceUtil.getWidth() * 2, DeviceUtil.getHeight(), 1);
                    } catch (final IllegalArgumentException e) {
                        try {
                            // fallback to YUV mode
                            camera.setPreviewSize(DeviceUtil.getWidth() *2, DeviceUtil.getHeight(), 0);
                        } catch (final IllegalArgumentException e1) {
                            camera.destroy();
                            if (mUVCCamera == camera) {
                                mUVCCamera = null;
                            }
                        }
                    }
                    // Skips setup when this camera failed above or has been replaced. If the
                    // view's SurfaceTexture is not yet available, mPreviewSurface stays null and
                    // null is passed as the display.
                    if (mUVCCamera == camera) {
                        final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
                        if (st != null) {
                            mPreviewSurface = new Surface(st);
                        }
                         camera.setPreviewDisplay(mPreviewSurface);
                        // Registers mIFrameCallback so onFrame runs for delivered frames, which is
                        // where recording gets its data.
                        camera.setFrameCallback(mIFrameCallback, 4);
                        camera.startPreview();
                    }
                }
            });
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // XXX you should check whether the comming device equal to camera device that currently using
            if (mUVCCamera != null) {
                // Closes the camera on the calling thread. The surface release is queued on
                // EXECUTER, so it runs after any connect task still pending on that thread.
                mUVCCamera.close();
                EXECUTER.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mPreviewSurface != null) {
                            mPreviewSurface.release();
                            mPreviewSurface = null;
                        }
                    }
                });

            }
        }

        @Override
        public void onDettach(final UsbDevice device) {
            Toast.makeText(MainActivityRec.this, "USB_DEVICE_DETACHED", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * When the queue already holds ten entries, the head is removed first. ArrayBlockingQueue.add
     * throws IllegalStateException on a full queue, so this keeps it from throwing. For example,
     * with 10 queued, poll leaves 9 and add brings it back to 10.
     */
    public void putYUVData(byte[] buffer, int length) {
        if (YUVQueue.size() >= 10) {
            YUVQueue.poll();
        }

        YUVQueue.add(buffer);
    }

    /**
     * Same drop-oldest rule as putYUVData, so both queues keep at most ten entries.
     */
    public void putIMUData(int[] buffer,int lenght) {
        if ( IMUQueue.size() >= 10) {
            IMUQueue.poll();
        }

        IMUQueue.add(buffer);
    }


    /**
     * Walks the codec list from last to first and returns true at the first codec whose types
     * include video/avc. Encoders and decoders are both listed. Below API 18 it returns false
     * without checking.
     */
    @SuppressLint("NewApi")
    private boolean SupportAvcCodec(){
        if(Build.VERSION.SDK_INT>=18){
            for(int j = MediaCodecList.getCodecCount() - 1; j >= 0; j--){
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(j);

                String[] types = codecInfo.getSupportedTypes();
                for(int i = 0; i < types.length; i++){
                    if (types[i].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Required by CameraDialogParent so CameraDialog can use this activity's monitor.
     */
    @Override
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }

    /**
     * Copies count bytes starting at begin; for example, begin 2 and count 3 copies src[2], src[3]
     * and src[4]. A range past the end of src throws ArrayIndexOutOfBoundsException, and a
     * negative count throws NegativeArraySizeException.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        for (int i=begin; i<begin+count; i++) {
            bs[i-begin] = src[i];
        }
        return  bs;
    }
}
