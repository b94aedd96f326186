// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): the glasses' stereo UVC camera, played from files in the app's files folder.
package com.serenegiant.usb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The glasses opened through a USBMonitor control block. What the glasses would see and keep is
 * read from the app's files folder:
 * <ul>
 * <li>{@link #PICTURE_FILE}: the side-by-side stereo picture (left eye | right eye), scaled to the
 * preview size; a plain mid-grey view when there is none.</li>
 * <li>{@link #SERIAL_FILE}: the serial number; the glasses report it followed by its checksum
 * (sum of its bytes, as the app checks it). A second word in the file is taken as the stored
 * checksum instead, as on a unit whose memory is damaged. No file: the memory is blank (zeros).</li>
 * <li>{@link #ROM_FILE}: the calibration kept in the glasses' EEPROM (i2cReadImg/i2cWriteImg).</li>
 * </ul>
 * Frames and the answers to commands come on the camera's own thread, in the reply layout
 * IEyePerceptiveHelper reads: b[0] status (0 ok), b[1] command, b[2] sub-command, b[4] payload
 * length, payload from b[8]. The hardware buttons can't be pressed here.
 */
public class UVCCamera {
    private static final String TAG = "UVCCamera";

    public static final String PICTURE_FILE = "glasses_view.jpg";
    public static final String SERIAL_FILE = "glasses_serial.txt";
    public static final String ROM_FILE = "glasses_calib_rom";

    /** The frame formats the app asks for: 3 RGBX (4 bytes a pixel), 4 YUV420 semi-planar (NV21). */
    private static final int PIXEL_FORMAT_YUV420SP = 4;
    private static final int FRAME_INTERVAL_MS = 66;
    private static final int MID_GREY = Color.rgb(128, 128, 128);

    private static final int CMD_INFO = 0;
    private static final int CMD_POWER = 6;
    private static final int CMD_EEPROM = 7;
    private static final int FIRMWARE_VERSION = 0x0100;

    /** The IMU calibration the glasses keep (six floats); none until the app sets one. */
    private static byte[] imuCalibData = new byte[24];

    private int previewWidth;
    private int previewHeight;
    private int pixelFormat = 3;
    private File filesDir;
    private ScheduledExecutorService thread;
    private ScheduledFuture<?> preview;
    private boolean poweredOn = true;
    private IFrameCallback frameCallback;
    private IExtRespCallback extRespCallback;
    private ByteBuffer frame;
    private String frameSource;

    public UVCCamera(int width, int height, boolean deinterleave) {
        init(width, height, deinterleave);
    }

    /** width and height are one eye's; the preview holds both eyes side by side. */
    public synchronized void init(int width, int height, boolean deinterleave) {
        previewWidth = width * 2;
        previewHeight = height;
    }

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null) {
            Log.i(TAG, "no USB camera to open");
            return;
        }
        close();
        filesDir = ctrlBlock.getContext().getFilesDir();
        thread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "UVCCamera");
                t.setDaemon(true);
                return t;
            }
        });
        poweredOn = true;
    }

    public synchronized void close() {
        stopPreview();
        if (thread != null) {
            thread.shutdown();
            thread = null;
        }
    }

    public void destroy() {
        close();
    }

    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        previewWidth = width;
        previewHeight = height;
    }

    /** Frames go to the frame callback only. */
    public void setPreviewDisplay(Surface surface) {
    }

    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        this.frameCallback = callback;
        this.pixelFormat = pixelFormat;
    }

    public void setStatusCallback(IStatusCallback callback) {
    }

    public void setButtonCallback(IButtonCallback callback) {
    }

    public synchronized void setExtRespCallback(IExtRespCallback callback) {
        this.extRespCallback = callback;
    }

    /** Sends a frame to the frame callback every FRAME_INTERVAL_MS until stopPreview (none while powered off). */
    public synchronized void startPreview() {
        if (thread == null || preview != null) {
            return;
        }
        preview = thread.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                IFrameCallback callback;
                ByteBuffer next;
                synchronized (UVCCamera.this) {
                    if (!poweredOn || frameCallback == null) {
                        return;
                    }
                    callback = frameCallback;
                    next = frame();
                }
                next.rewind();
                // no IMU reading: the rotation matrix is left empty
                callback.onFrame(next, new int[9]);
            }
        }, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopPreview() {
        if (preview != null) {
            preview.cancel(false);
            preview = null;
        }
    }

    /** The view as a frame; built again when the picture file, the size or the format changes. */
    private ByteBuffer frame() {
        File file = new File(filesDir, PICTURE_FILE);
        String source = file.lastModified() + "/" + file.length() + "/" + previewWidth + "x" + previewHeight + "/" + pixelFormat;
        if (frame != null && source.equals(frameSource)) {
            return frame;
        }
        Bitmap view;
        Bitmap picture = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (picture != null) {
            view = Bitmap.createScaledBitmap(picture, previewWidth, previewHeight, true);
        } else {
            view = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
            view.eraseColor(MID_GREY);
        }
        frame = pixelFormat == PIXEL_FORMAT_YUV420SP ? nv21(view) : rgbx(view);
        frameSource = source;
        return frame;
    }

    /** R, G, B and 0xFF for each pixel. */
    private static ByteBuffer rgbx(Bitmap view) {
        int[] argb = new int[view.getWidth() * view.getHeight()];
        view.getPixels(argb, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        ByteBuffer out = ByteBuffer.allocateDirect(argb.length * 4);
        for (int c : argb) {
            out.put((byte) Color.red(c)).put((byte) Color.green(c)).put((byte) Color.blue(c)).put((byte) 0xff);
        }
        return out;
    }

    /** Full-size Y plane, then V and U interleaved for each 2x2 block (BT.601). */
    private static ByteBuffer nv21(Bitmap view) {
        int w = view.getWidth();
        int h = view.getHeight();
        int[] argb = new int[w * h];
        view.getPixels(argb, 0, w, 0, 0, w, h);
        ByteBuffer out = ByteBuffer.allocateDirect(w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2));
        for (int i = 0; i < w * h; i++) {
            int c = argb[i];
            out.put((byte) ((66 * Color.red(c) + 129 * Color.green(c) + 25 * Color.blue(c) + 128 >> 8) + 16));
        }
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                int c = argb[y * w + x];
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                out.put((byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128));
                out.put((byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128));
            }
        }
        return out;
    }

    /** A reply with b[4] the payload length and the payload from b[8]. */
    private void reply(int status, int command, int subCommand, byte[] payload) {
        byte[] b = answer(status, command, subCommand, 8 + payload.length);
        b[4] = (byte) payload.length;
        System.arraycopy(payload, 0, b, 8, payload.length);
        send(b);
    }

    private static byte[] answer(int status, int command, int subCommand, int size) {
        byte[] b = new byte[Math.max(size, 20)];
        b[0] = (byte) status;
        b[1] = (byte) command;
        b[2] = (byte) subCommand;
        return b;
    }

    /** To the app's ext-resp callback, on the camera's thread. */
    private synchronized void send(final byte[] b) {
        final IExtRespCallback callback = extRespCallback;
        if (thread == null || callback == null) {
            return;
        }
        thread.execute(new Runnable() {
            @Override
            public void run() {
                callback.onExtResp(b);
            }
        });
    }

    /** Command 0/0: the serial number and its checksum, as text. */
    public void getSerialNumber() {
        byte[] memory = new byte[12];
        String stored = read(SERIAL_FILE);
        if (stored != null && !stored.trim().isEmpty()) {
            String[] words = stored.trim().split("\\s+");
            String checksum = words.length > 1 ? words[1] : USBMonitor.nativeCheckSum(words[0], words[0].length());
            memory = (words[0] + checksum).getBytes(StandardCharsets.ISO_8859_1);
        }
        reply(0, CMD_INFO, 0, memory);
    }

    /** Command 0/1: the firmware version, low byte first. */
    public void getFWVersion() {
        reply(0, CMD_INFO, 1, new byte[]{(byte) FIRMWARE_VERSION, (byte) (FIRMWARE_VERSION >> 8)});
    }

    /** Command 0/2: the IMU calibration the glasses keep. */
    public void getIMUCalibData() {
        reply(0, CMD_INFO, 2, imuCalibData.clone());
    }

    public void setIMUCalibData(byte[] data) {
        imuCalibData = data.clone();
    }

    /**
     * Command 7/0: up to length bytes of the EEPROM at the I2C address, from its start, after four
     * little-endian words at 4, 8, 12 and 16 (length, address, length, total length); status 1 when
     * the EEPROM holds nothing.
     */
    public void i2cReadImg(int address, int length) {
        byte[] data;
        try {
            data = Files.readAllBytes(new File(filesDir, ROM_FILE).toPath());
        } catch (IOException e) {
            send(answer(1, CMD_EEPROM, 0, 20));
            return;
        }
        int n = Math.min(length, data.length);
        byte[] b = answer(0, CMD_EEPROM, 0, 20 + n);
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).putInt(4, n).putInt(8, address).putInt(12, n).putInt(16, n);
        System.arraycopy(data, 0, b, 20, n);
        send(b);
    }

    /** Command 7/1: writes up to length bytes of the file at path into the EEPROM. */
    public void i2cWriteImg(String path, int length) {
        int status = 0;
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(new File(filesDir, ROM_FILE))) {
            byte[] buf = new byte[8192];
            for (int left = length, r; left > 0 && (r = in.read(buf, 0, Math.min(buf.length, left))) > 0; left -= r) {
                out.write(buf, 0, r);
            }
        } catch (IOException e) {
            status = 1;
        }
        send(answer(status, CMD_EEPROM, 1, 20));
    }

    public void enableAEC() {
    }

    public void disableAEC() {
    }

    public void readExposureTime() {
    }

    public void setExposureTime(byte[] time) {
    }

    /** Wakes the sensor: frames flow again; acknowledged with command 6/1. */
    public void setPowerOn() {
        synchronized (this) {
            poweredOn = true;
        }
        send(answer(0, CMD_POWER, 1, 20));
    }

    /** Puts the sensor to sleep: no frames until setPowerOn; acknowledged with command 6/0. */
    public void setPowerOff() {
        synchronized (this) {
            poweredOn = false;
        }
        send(answer(0, CMD_POWER, 0, 20));
    }

    public void setAudioOn() {
    }

    public void setAudioOff() {
    }

    public void setMicOn() {
    }

    public void setMicOff() {
    }

    public void setClkSlow() {
    }

    public void setClkFast() {
    }

    public void sendAudioPlayBuffer(byte[] buffer) {
    }

    public void setBrightnessEx(int value) {
    }

    public void setWhiteBlanceRedEx(int value) {
    }

    public void setWhiteBlanceGreenEx(int value) {
    }

    public void setWhiteBlanceBlueEx(int value) {
    }

    public void setBurn(String key) {
    }

    private String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(filesDir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
