/*
 * Runs a USB camera demo screen: the USB monitor reports a device, and the camera is opened and
 * its preview configured on a background executor. Each frame is handed to native processing, and
 * the output buffer is copied into a bitmap shown in an image view. The same frame path reads a
 * decision value from native code and queues its low byte as an audio command. A separate audio
 * thread turns each command into sending one of five preloaded WAV assets to the camera. Buttons
 * adjust brightness and per-channel white-balance gains, toggle native dumping and start or stop a
 * WAV recorder, while the lifecycle methods start the audio thread on resume and stop and join it
 * before pausing or destroying the camera.
 */
package com.ralranix.nvDemo.usbcameratest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.synth.AudioEncoder;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IExtRespCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MainTestActivity extends Activity implements CameraDialog.CameraDialogParent {

    private static final String LOG_TAG = "nv mainactive";
    private static final int CORE_POOL_SIZE = 1;        
    private static final int MAX_POOL_SIZE = 4;        
    private static final int KEEP_ALIVE_TIME = 10;        
    /**
     * Because the work queue is unbounded, the pool never grows past its single core thread, so
     * open, configure and surface-release tasks run one at a time in submission order.
     */
    protected static final ThreadPoolExecutor EXECUTER = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Serializes frame callbacks so only one frame at a time goes through native processing and
     * the bitmap copy.
     */
    private Object mLockFrame = new Object();
    private ImageView mImageView = null;
    private boolean dumpEnabled = false;
    private boolean audioRecEnabled = false;
    /**
     * The sign marks whether a frame is in progress (negative means idle) and the magnitude grows
     * by one per processed frame; being static, the value carries over to later instances of the
     * activity in the same process.
     */
    private static int isIdel = -1;
    private static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();
    private Button dumpBt;
    private Button audioRecButton;
    private AudioEncoder mAudioEncoder = null;
    /**
     * Brightness value kept in 0..65536 by its buttons; the three gains below are kept in 0..127.
     * All four start at 60 and are shown on screen, but they reach the camera only when one of
     * their buttons is pressed.
     */
    private int mISO = 60;
    private int mWBRedGain = 60;
    private int mWBGreenGain = 60;
    private int mWBBlueGain = 60;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dump directories are created before either the dump button or the recording button can
        // start a dump.
        NativePart.createDumpDirs();
        setContentView(R.layout.nv_activity_main);
        mCameraButton = findViewById(R.id.camera_button);
        mCameraButton.setOnClickListener(mOnClickListener);

        dumpBt = findViewById(R.id.dump);
        dumpBt.setOnClickListener(mOnClickListenerDump);
        
        audioRecButton = findViewById(R.id.audioRec);
        audioRecButton.setOnClickListener(mOnClickAudioRecListener);
	
        mISODecButton = findViewById(R.id.isodec);
        mISODecButton.setOnClickListener(mOnISODecClickListener);
        mISOButton = findViewById(R.id.iso);
        mISOIncButton = findViewById(R.id.isoinc);
        mISOIncButton.setOnClickListener(mOnISOIncClickListener);

        mWBRedDecButton = findViewById(R.id.isodecr);
        mWBRedDecButton.setOnClickListener(mOnWBDecRedClickListener);
        mWBRedButton = findViewById(R.id.isor);
        mWBRedIncButton = findViewById(R.id.isoincr);
        mWBRedIncButton.setOnClickListener(mOnWBIncRedClickListener);

        mWBGreenDecButton = findViewById(R.id.isodecg);
        mWBGreenDecButton.setOnClickListener(mOnWBDecGreenClickListener);
        mWBGreenButton = findViewById(R.id.isog);
        mWBGreenIncButton = findViewById(R.id.isoincg);
        mWBGreenIncButton.setOnClickListener(mOnWBIncGreenClickListener);

        mWBBlueDecButton = findViewById(R.id.isodecb);
        mWBBlueDecButton.setOnClickListener(mOnWBDecBlueClickListener);
        mWBBlueButton = findViewById(R.id.isob);
        mWBBlueIncButton = findViewById(R.id.isoincb);
        mWBBlueIncButton.setOnClickListener(mOnWBIncBlueClickListener);

        mISOButton.setText(Integer.toString(mISO));
        mWBRedButton.setText("R:" + Integer.toString(mWBRedGain));
        mWBGreenButton.setText("G:" + Integer.toString(mWBGreenGain));
        mWBBlueButton.setText("B:" + Integer.toString(mWBBlueGain));

        mUVCCameraView = findViewById(R.id.UVCCameraTextureView1);
        // The width is doubled to match the preview size set in onConnect; for example a 640x480
        // device size gives a 1280x480 preview and a ratio of about 2.67.
        mUVCCameraView.setAspectRatio((float) (DeviceUtil.getWidth() * 2)
                / DeviceUtil.getHeight());
        mImageView = findViewById(R.id.imageView);

        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        mUSBMonitor.setRomPath(getFilesDir() + "/ieye800m.img");

	mVector = findViewById(R.id.vector);
	mVolume = findViewById(R.id.volume);
	mDepth = findViewById(R.id.depth);

	// The five sound assets are read fully into memory once, so the audio thread can send them
	// without file access. A missing asset yields an empty or partial array rather than an
	// exception, because readFileToByteArray handles read errors itself.
	try {
	    mAudioWav0 = readFileToByteArray("white2.wav");
	    mAudioWav1 = readFileToByteArray("white6.wav");
	    mAudioWav2 = readFileToByteArray("white21.wav");
	    mAudioWav3 = readFileToByteArray("white23.wav");
	    mAudioWav4 = readFileToByteArray("white27.wav");
	    
	    if (mAudioThread != null) {
		mAudioRunnable.terminate();
		mAudioThread.join();
            }

	    // The thread started here normally runs only until onResume, which stops it, joins it and
	    // starts a replacement.
	    mAudioRunnable = new AudioRunnable();
	    mAudioThread = new Thread(mAudioRunnable);

	    Log.d("FX3", "call startAudioThread()");
	    mAudioThread.start();
	} catch (final Exception e) {
	    Log.d("FX3", "catch exception!");
	    e.printStackTrace();
	}
    }

    private byte[] mAudioWav0;
    private byte[] mAudioWav1;
    private byte[] mAudioWav2;
    private byte[] mAudioWav3;
    private byte[] mAudioWav4;

    @Override
    public void onResume() {
        super.onResume();
        mUSBMonitor.register();
        // A camera kept from before the pause resumes its preview; onPause stopped the preview
        // without closing the camera.
        if (mUVCCamera != null) {
            mUVCCamera.startPreview();
        }

	// Stop and join first so that only one thread ever runs the shared runnable. audioGo is set
	// back to true before the new thread starts, which lets the terminated runnable be reused.
	if (mAudioThread != null) {
	    mAudioRunnable.terminate();
	    try {
		mAudioThread.join();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
        }
	mAudioRunnable.audioGo = true;
	mAudioThread = new Thread(mAudioRunnable);
	mAudioThread.start();
    }

    @Override
    public void onPause() {
	// The audio thread is stopped and its reference cleared, so onResume starts a fresh thread on
	// the same runnable.
	if (mAudioThread != null) {
	    mAudioRunnable.terminate();
	    try {
		mAudioThread.join();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    mAudioThread = null;
        }
        if (mUVCCamera != null) {
            mUVCCamera.stopPreview();
        }
        // The monitor is unregistered after the preview stops, mirroring onResume, which registers
        // it first; super.onPause is called last.
        mUSBMonitor.unregister();
        super.onPause();
    }

    @Override
    public void onDestroy() {
	// The audio thread is joined before the camera is destroyed, so no sendAudioPlayBuffer call is
	// still running on the camera when destroy runs.
	if (mAudioThread != null) {
	    mAudioRunnable.terminate();
	    try {
		mAudioThread.join();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    mAudioThread = null;
        }

        // The recorder, camera and monitor are released in turn and nulled, so the null checks in
        // the click and connect handlers treat them as absent.
        if (mAudioEncoder != null) {
            mAudioEncoder.stop();
            mAudioEncoder = null;
        }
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
        super.onDestroy();
    }

    /**
     * Lets CameraDialog, opened by the camera button, reach this activity's monitor; returns null
     * after onDestroy.
     */
    @Override
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }

    /**
     * Consumer side of the audio commands: the frame callback calls addData, and this runnable,
     * run by mAudioThread, polls the queue and sends the matching WAV buffer to the camera.
     */
    private class AudioRunnable implements Runnable {
	private int maxAudioCmd = 16;
	/**
	 * Holds at most maxAudioCmd (16) pending commands; addData discards the oldest to stay within
	 * that bound.
	 */
	private ArrayBlockingQueue<Integer> audioCmdQueue = new ArrayBlockingQueue<Integer>(maxAudioCmd);
	/**
	 * Volatile so that a terminate call from the UI thread is seen by the loop on the audio
	 * thread.
	 */
	private volatile boolean audioGo = true;

        /**
         * Loops until audioGo is cleared and takes at most one command per pass. With an empty
         * queue it sleeps 10 ms, so a new command waits up to about that long. -1 marks that
         * nothing was taken; queued values come from a low byte (0..255), so they never collide
         * with it.
         */
        @Override
	public void run() {
	    while (audioGo) {
		int data = -1;

		if (audioCmdQueue.size() > 0) {
		    int tmp_data_int;
		    Integer tmp_data_Integer = audioCmdQueue.poll();

		    tmp_data_int = tmp_data_Integer.intValue();
		    data = tmp_data_int;
		    Log.d("FX3", "audioThread " + Thread.currentThread().getId() + ": data is " + data + ", size of Queue is " + audioCmdQueue.size());
		}

		if (data != -1) {
		    playAudio(data);
		} else {
		    try {
			Thread.sleep(10);
		    } catch (InterruptedException e) {
			e.printStackTrace();
			terminate();
		    }
		}
	    }
	}

	/**
	 * Only clears the flag: the loop exits after its current send or sleep, which is why callers
	 * join the thread afterwards to wait for it.
	 */
	public void terminate() {
	    audioGo = false;
	}

	/**
	 * Commands 1 to 7 each select one of the preloaded buffers, while 0 and any value above 7 fall
	 * to default and play nothing. An exception from a send stops the whole audio thread, not just
	 * that command.
	 */
	private void playAudio(int data) {
	    switch (data) {
		case 1:
		    try {
			mUVCCamera.sendAudioPlayBuffer(mAudioWav0);
		    } catch(Exception e) {
			Log.d("FX3", "Exception in audio update!");
			e.printStackTrace();
			terminate();
		    }
		    break;
		case 2:
		    try {
			mUVCCamera.sendAudioPlayBuffer(mAudioWav1);
		    } catch(Exception e) {
			Log.d("FX3", "Exception in audio update!");
			e.printStackTrace();
			terminate();
		    }
		    break;
		case 3:
		    try {
			mUVCCamera.sendAudioPlayBuffer(mAudioWav2);
		    } catch(Exception e) {
			Log.d("FX3", "Exception in audio update!");
			e.printStackTrace();
			terminate();
		    }
		    break;
		case 4:
		    try {
			mUVCCamera.sendAudioPlayBuffer(mAudioWav1);
		    } catch(Exception e) {
			Log.d("FX3", "Exception in audio update!");
			e.printStackTrace();
			terminate();
		    }
		    break;
		case 5:
		    try {
			mUVCCamera.sendAudioPlayBuffer(mAudioWav3);
		    } catch(Exception e) {
			Log.d("FX3", "Exception in audio update!");
			e.printStackTrace();
			terminate();
		    }
		    break;
		case 6:
		    try {
			mUVCCamera.sendAudioPlayBuffer(mAudioWav4);
		    } catch(Exception e) {
			Log.d("FX3", "Exception in audio update!");
			e.printStackTrace();
			terminate();
		    }
		    break;
		case 7:
		    try {
			mUVCCamera.sendAudioPlayBuffer(mAudioWav3);
		    } catch(Exception e) {
			Log.d("FX3", "Exception in audio update!");
			e.printStackTrace();
			terminate();
		    }
		    break;
		default:
		    break;
	    }
	}

	/**
	 * Called from the frame thread. When 16 commands are already waiting, the oldest is polled
	 * away first, so the newest command is kept and the queue never exceeds its capacity.
	 */
	public void addData(int data) {
	    if (audioCmdQueue.size() >= maxAudioCmd) {
		Log.d("FX3", "The queue is full!\n");
		// drop the oldest command to make room
		audioCmdQueue.poll();
	    }

	    audioCmdQueue.add(data);
	}
    }

    /**
     * Copies an asset into memory through a 4 KB buffer. Any failure to open or read is printed
     * and whatever was read so far is returned, so a missing asset gives an empty array, never
     * null.
     */
    private byte[] readFileToByteArray(String filename) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream input = null;

        try {
            byte[] buffer = new byte[4 * 1024];
            int count;

            input = getAssets().open(filename);
            while ((count = input.read(buffer)) != -1)
                output.write(buffer, 0, count);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when reading failed; a close error is ignored because the
            // bytes already read are in output.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return output.toByteArray();
    }

    private AudioRunnable mAudioRunnable = null;
    private Thread mAudioThread = null;
    private TextView mVector;
    private TextView mVolume;
    private TextView mDepth;
    private USBMonitor mUSBMonitor;
    private UVCCameraTextureView mUVCCameraView;
    private ImageButton mCameraButton;
    private Button mISODecButton;
    private Button mISOIncButton;
    private Button mISOButton;
    private Button mWBRedDecButton;
    private Button mWBRedIncButton;
    private Button mWBRedButton;
    private Button mWBGreenDecButton;
    private Button mWBGreenIncButton;
    private Button mWBGreenButton;
    private Button mWBBlueDecButton;
    private Button mWBBlueIncButton;
    private Button mWBBlueButton;

    /**
     * Volatile because connect callbacks and executor tasks replace it while the frame and audio
     * threads read it.
     */
    private volatile UVCCamera mUVCCamera;

    /**
     * Toggles the camera: with none open it shows the device picker; otherwise it destroys the
     * current camera, so the next press opens the picker again.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (mUVCCamera == null) {
                CameraDialog.showDialog(MainTestActivity.this);
            } else {
                mUVCCamera.destroy();
                mUVCCamera = null;
            }
        }
    };

    private final View.OnClickListener mOnClickListenerDump = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The flag and the button label are flipped together, so the label names the action
            // the next press performs.
            if (dumpEnabled == true) {
                NativePart.stopDump();
                dumpEnabled = false;
                dumpBt.setText("StartDump");
            } else {
                NativePart.startDump();
                dumpEnabled = true;
                dumpBt.setText("StopDump");
            }
        }
    };

    private final View.OnClickListener mOnClickAudioRecListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Stopping a recording also stops native dumping, and starting one also starts it,
            // whatever the dump toggle showed before; the dump button label is updated to match.
            if (audioRecEnabled == true) {
                audioRecEnabled = false;
                mAudioEncoder.stop();
                mAudioEncoder = null;
                audioRecButton.setText("Start Audio Record");
                NativePart.stopDump();
                dumpEnabled = false;
                dumpBt.setText("StartDump");
            } else {
                audioRecEnabled = true;
                Date date = new Date();
                // The timestamp names the file, giving a name of the form
                // test_yyyy_MM_dd_HH_mm_ss.wav under NativePart.DUMP_DIR.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String text = formatter.format(date);

                String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String path = NativePart.DUMP_DIR + "test_" + text + ".wav";
                mAudioEncoder = new AudioEncoder(48000, 2, path);
                mAudioEncoder.start();
                audioRecButton.setText("Audio " + text + ".wav, Stop?");

                NativePart.startDump();
                dumpEnabled = true;
                dumpBt.setText("StopDump");
            }
        }
    };

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            Toast.makeText(MainTestActivity.this, "USB_DEVICE_ATTACHED", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            // A new connection replaces any existing camera. The new object is stored in
            // mUVCCamera before the executor task runs, so a later connect, disconnect or button
            // press can see it and act on it.
            if (mUVCCamera != null) {
                Log.d("FX3", "onConnect(), mUVCCamera is not null, call destroy()");
                mUVCCamera.destroy();
            }
            final UVCCamera camera = new UVCCamera(DeviceUtil.getWidth(), DeviceUtil.getHeight(), true);
            mUVCCamera = camera;

            // Opening and configuring run on the single executor thread rather than on the thread
            // that delivered the connect event.
            EXECUTER.execute(new Runnable() {
                @Override
                public void run() {
                    camera.open(ctrlBlock);
                    camera.setStatusCallback(new IStatusCallback() {
                        @Override
                        public void onStatus(final int statusClass, final int event, final int selector,
                                             final int statusAttribute, final ByteBuffer data) {
                            // Status and button events arrive off the UI thread, so each is posted
                            // to the UI thread before its toast is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainTestActivity.this, "onStatus(statusClass=" + statusClass
                                            + "; " + "event=" + event + "; " + "selector=" + selector + "; "
                                            + "statusAttribute=" + statusAttribute + "; "
                                            + "data=...)", Toast.LENGTH_SHORT).show();
                            }});
                        }
                    });
                    camera.setButtonCallback(new IButtonCallback() {
                        @Override
                        public void onButton(final int button, final int state) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainTestActivity.this, "onButton(button=" + button + "; " + "state=" + state + ")", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    // Any surface left from a previous camera is released before a new one is made
                    // from the view's texture.
                    if (mPreviewSurface != null) {
                        mPreviewSurface.release();
                        mPreviewSurface = null;
                    }
                    try {
                        // The preview is twice the device width. Format 1 is tried first and
                        // format 0 after an IllegalArgumentException. If both fail the camera is
                        // destroyed, and mUVCCamera is cleared unless a newer connection has
                        // already replaced it.
                        camera.setPreviewSize(DeviceUtil.getWidth() * 2, DeviceUtil.getHeight(), 1);
                    } catch (final IllegalArgumentException e) {
                        try {
                            // retry with the other frame format
                            camera.setPreviewSize(DeviceUtil.getWidth() * 2, DeviceUtil.getHeight(), 0);
                        } catch (final IllegalArgumentException e1) {
                            camera.destroy();
                            if (mUVCCamera == camera) {
                                mUVCCamera = null;
                            }
                        }
                    }
                    // Continues only if this camera is still current, which is not the case when
                    // configuration failed or a newer onConnect or the camera button replaced it.
                    // With no SurfaceTexture yet, setPreviewDisplay receives null.
                    if (mUVCCamera == camera) {
                        final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
                        if (st != null)
                            mPreviewSurface = new Surface(st);
                        camera.setPreviewDisplay(mPreviewSurface);
                        camera.setFrameCallback(mIFrameCallback, 3);
                        camera.startPreview();
			Log.d("FX3", "call startPreview()");
                    }
                }
            });
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // The camera is closed but kept in mUVCCamera. The surface release is queued on the
            // executor, so it runs after any open task still pending there.
            if (mUVCCamera != null) {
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
            Toast.makeText(MainTestActivity.this, "USB_DEVICE_DETACHED", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    };

    private Surface mPreviewSurface;

    private final Observer mAudioObserver = new Observer() {
        @Override
        public void update(Observable object, Object argument) {
        }
    };

    /**
     * Logs each byte of an extension response as a signed value on its own line; a null buffer
     * logs nothing.
     */
    private final IExtRespCallback mIExtRespCallback = new IExtRespCallback() {
        @Override
        public void onExtResp(byte[] buffer) {
            if (buffer != null) {
                int len = buffer.length;
                for (int i = 0; i < len; i++) {
                    Log.d("FX3", "buf[" + i + "] is " + buffer[i]);
                }
            }
        }
    };

    /**
     * Logs an extension response as text decoded with the platform default charset; decode errors
     * are printed instead of thrown.
     */
    private final IExtRespCallback mIExtLogCallback = new IExtRespCallback() {
        @Override
        public void onExtResp(byte[] buffer) {
            try {
                if (buffer != null) {
                    Log.d("FX3", new String(buffer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * These initializers run when the activity object is constructed, before onCreate, so the
     * application context and the DeviceUtil sizes must already be available by then. The bitmap
     * is the preview size divided by the scale ratio; for example, a 1280x480 preview with a ratio
     * of 2 gives 640x240.
     */
    final float scalRatio = IEyeApplication.getContext().getScalRatio();
    final Bitmap bitmap = Bitmap.createBitmap((int) (DeviceUtil.getWidth() * 2 / scalRatio), (int) (DeviceUtil.getHeight() / scalRatio), Bitmap.Config.ARGB_8888);

    /**
     * Holds one float per scaled column of a single device-width image and is passed to processGpu
     * with each frame.
     */
    float[] zoutVectorArray = new float[(int)(DeviceUtil.getWidth() / scalRatio)];

    /**
     * Direct buffer that native processing fills and copyPixelsFromBuffer reads. That copy needs
     * at least 4 bytes per bitmap pixel from the buffer's position. Being static, the buffer is
     * shared by all instances.
     */
    private static final ByteBuffer dispBuf = ByteBuffer.allocateDirect(2457600);

    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(final ByteBuffer frame, int rotMat[]) {
            // Runs on the camera's frame thread; the lock keeps a second frame waiting until the
            // current one has restored the idle sign.
            synchronized (mLockFrame) {
                // isIdel is negative while no frame is being processed
                if (isIdel < 0) {
                    Log.d(LOG_TAG, "the buffer lenght is " + Integer.toString(frame.limit()) + " cap "
                            + Integer.toString(frame.capacity() / 1280));
                    // Example: starting at -1, the value becomes 1, then 2 while the frame is
                    // processed, and -2 once it is done; the next frame takes it through 3 to -3.
                    isIdel = -isIdel;
                    isIdel++;

                    // copyPixelsFromBuffer reads from dispBuf's position and advances it, so
                    // without this rewind the next frame's copy would start past the data.
                    dispBuf.rewind();
                    frame.rewind();
                    NativePart.processGpu(frame, dispBuf, rotMat, zoutVectorArray);
                    StringBuilder vectorBuilder = new StringBuilder();
                    StringBuilder volumeBuilder = new StringBuilder();
                    StringBuilder depthBuilder = new StringBuilder();

		    mFrameCnt++;
		    int decision = 0;
		    decision = NativePart.getDecision();
		    Log.d("FX3", "The decision is " + decision);
		    // upper bits give the play interval in frames, low byte the audio command
		    int dt = (decision >> 16) + 1; 
		    decision &= 0xff; 
			
		    // Example: decision 0x00020005 gives dt 3 and command 5, queued on frames 3, 6, 9 and
		    // so on. With zero upper bits dt is 1 and every frame queues its command, including 0,
		    // which playAudio ignores.
		    if (mFrameCnt % dt == 0) {
			mAudioRunnable.addData(decision);
		    }
			
                    NativePart.initCL();
                    // The bitmap lock keeps this copy from overlapping mUpdateImageTask on the UI
                    // thread.
                    synchronized (bitmap) {
                        bitmap.copyPixelsFromBuffer(dispBuf);
                    }
                    // The image view is updated through post because this callback runs off the UI
                    // thread.
                    mImageView.post(mUpdateImageTask);
                    if (isIdel > 0) {
                        isIdel = -isIdel;
                    }
                }
            }
        }
    };
    private int mFrameCnt = 0;

    /**
     * Hands the shared bitmap to the image view on the UI thread, holding the same lock as the
     * frame copy.
     */
    private final Runnable mUpdateImageTask = new Runnable() {
        @Override
        public void run() {
            synchronized (bitmap) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    };

    private final View.OnClickListener mOnISOIncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Brightness is capped at 65536. The new value is shown even when no camera is open;
            // it reaches a camera only on a later press made after connecting.
            if (mISO < 65536) {
                mISO++;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setBrightnessEx(mISO);
            }
            mISOButton.setText(Integer.toString(mISO));
        }
    };

    private final View.OnClickListener mOnISODecClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stops at 0, so a press at 0 resends 0 to the camera.
            if (mISO > 0) {
                mISO--;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setBrightnessEx(mISO);
            }
            mISOButton.setText(Integer.toString(mISO));

        }
    };

    private final View.OnClickListener mOnWBIncRedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Red gain stays within 0..127; a press at 127 clamps back to 127 and resends it.
            mWBRedGain++;
            if (mWBRedGain > 127) {
                mWBRedGain = 127;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceRedEx(mWBRedGain);
            }
            mWBRedButton.setText("R:" + Integer.toString(mWBRedGain));
        }
    };

    private final View.OnClickListener mOnWBDecRedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Red gain cannot go below 0; a press at 0 resends 0.
            mWBRedGain--;
            if (mWBRedGain < 0) {
                mWBRedGain = 0;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceRedEx(mWBRedGain);
            }
            mWBRedButton.setText("R:" + Integer.toString(mWBRedGain));
        }
    };

    private final View.OnClickListener mOnWBIncGreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Green gain uses the same 0..127 clamp as red, sent through its own setter.
            mWBGreenGain++;
            if (mWBGreenGain > 127) {
                mWBGreenGain = 127;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceGreenEx(mWBGreenGain);
            }
            mWBGreenButton.setText("G:" + Integer.toString(mWBGreenGain));
        }
    };

    private final View.OnClickListener mOnWBDecGreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Green gain cannot go below 0; a press at 0 resends 0.
            mWBGreenGain--;
            if (mWBGreenGain < 0) {
                mWBGreenGain = 0;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceGreenEx(mWBGreenGain);
            }
            mWBGreenButton.setText("G:" + Integer.toString(mWBGreenGain));
        }
    };

    private final View.OnClickListener mOnWBIncBlueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Blue gain uses the same 0..127 clamp, sent through its own setter.
            mWBBlueGain++;
            if (mWBBlueGain > 127) {
                mWBBlueGain = 127;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceBlueEx(mWBBlueGain);
            }
            mWBBlueButton.setText("B:" + Integer.toString(mWBBlueGain));
        }
    };

    private final View.OnClickListener mOnWBDecBlueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Blue gain cannot go below 0; a press at 0 resends 0 and refreshes the label.
            mWBBlueGain--;
            if (mWBBlueGain < 0) {
                mWBBlueGain = 0;
            }
            if (mUVCCamera != null) {
                mUVCCamera.setWhiteBlanceBlueEx(mWBBlueGain);
            }
            mWBBlueButton.setText("B:" + Integer.toString(mWBBlueGain));
        }
    };
}
