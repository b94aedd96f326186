// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): a UVC camera with no device behind it.
package com.serenegiant.usb;

import android.util.Log;
import android.view.Surface;

/**
 * The USBMonitor stand-in never attaches a device, so a camera is never opened: commands go
 * nowhere, no frame arrives and no callback fires.
 */
public class UVCCamera {
    private static final String TAG = "UVCCamera";

    private boolean opened;

    public UVCCamera(int width, int height, boolean deinterleave) {
        init(width, height, deinterleave);
    }

    public void init(int width, int height, boolean deinterleave) {
    }

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        opened = ctrlBlock != null;
        if (!opened) {
            Log.i(TAG, "no USB camera attached");
        }
    }

    public void close() {
        opened = false;
    }

    public void destroy() {
        close();
    }

    public void setPreviewSize(int width, int height, int frameFormat) {
    }

    public void setPreviewDisplay(Surface surface) {
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
    }

    public void setStatusCallback(IStatusCallback callback) {
    }

    public void setButtonCallback(IButtonCallback callback) {
    }

    public void setExtRespCallback(IExtRespCallback callback) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void getSerialNumber() {
    }

    public void getFWVersion() {
    }

    public void getIMUCalibData() {
    }

    public void setIMUCalibData(byte[] data) {
    }

    public void i2cReadImg(int address, int length) {
    }

    public void i2cWriteImg(String path, int length) {
    }

    public void enableAEC() {
    }

    public void disableAEC() {
    }

    public void readExposureTime() {
    }

    public void setExposureTime(byte[] time) {
    }

    public void setPowerOn() {
    }

    public void setPowerOff() {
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
}
