// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): a monitor that reports no device attached.
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * No USB camera driver exists here, so no device is ever attached: the device list is empty and
 * the listener hears no attach or connect.
 */
public final class USBMonitor {
    private static final String TAG = "USBMonitor";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel();
    }

    /** An opened device connection; none is ever opened by this stand-in. */
    public static final class UsbControlBlock {
        private UsbControlBlock() {
        }
    }

    private final OnDeviceConnectListener listener;
    private String romPath;
    private boolean registered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.listener = listener;
    }

    public void setRomPath(String romPath) {
        this.romPath = romPath;
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }

    public void destroy() {
        registered = false;
    }

    public List<UsbDevice> getDeviceList(List<DeviceFilter> filters) {
        return new ArrayList<>();
    }

    public int getDeviceCount() {
        return 0;
    }

    /** Permission can only be asked for an attached device; with none the request is cancelled. */
    public void requestPermission(UsbDevice device) {
        Log.i(TAG, "no USB camera attached; permission request cancelled");
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Would write the firmware at the rom path to a device in boot mode; there is none. */
    public void burnDevice() {
        Log.i(TAG, "no USB device attached to burn " + romPath);
    }

    public void dumpDevices() {
        Log.i(TAG, "USB devices attached: 0 (registered=" + registered + ")");
    }

    /** Sum of the first length bytes modulo 256, as two hex digits. */
    public static String nativeCheckSum(String text, int length) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        int sum = 0;
        for (int i = 0; i < length && i < bytes.length; i++) {
            sum += bytes[i] & 0xff;
        }
        return String.format("%02X", sum & 0xff);
    }

    /** CRC-8 (polynomial 0x07, initial value 0) of the first length bytes, as two hex digits. */
    public static String nativeCRC8(String text, int length) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        int crc = 0;
        for (int i = 0; i < length && i < bytes.length; i++) {
            crc ^= bytes[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return String.format("%02X", crc);
    }
}
