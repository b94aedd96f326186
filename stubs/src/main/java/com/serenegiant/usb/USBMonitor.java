// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): the monitor of attached USB devices, over Android's UsbManager.
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the devices Android's UsbManager reports (on a phone the real ones; under Robolectric the
 * ones a test attaches through ShadowUsbManager). The listener hears, on the main thread: onAttach
 * for each device attached when register() is called and for each attached later, onConnect with a
 * control block once permission for a device is held, and onDisconnect/onDettach when it is detached.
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

    /**
     * A device the app may use; UVCCamera opens it. The camera stand-in reads the glasses' picture
     * and memory from the app's files folder, so the block carries the app's context.
     */
    public static final class UsbControlBlock {
        private final Context context;
        private final UsbDevice device;

        private UsbControlBlock(Context context, UsbDevice device) {
            this.context = context;
            this.device = device;
        }

        Context getContext() {
            return context;
        }

        public UsbDevice getDevice() {
            return device;
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private final String permissionAction;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Control blocks of the connected devices, by device name. */
    private final Map<String, UsbControlBlock> connected = new HashMap<>();
    private String romPath;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || listener == null) {
                return;
            }
            if (permissionAction.equals(intent.getAction())) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    listener.onCancel();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                UsbControlBlock block;
                synchronized (connected) {
                    block = connected.remove(device.getDeviceName());
                }
                if (block != null) {
                    listener.onDisconnect(device, block);
                }
                listener.onDettach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context.getApplicationContext();
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
        this.permissionAction = context.getPackageName() + ".USB_PERMISSION";
    }

    public void setRomPath(String romPath) {
        this.romPath = romPath;
    }

    /** Starts watching; the devices attached now are reported once, later ones as they come. */
    public synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(permissionAction);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
        for (final UsbDevice device : attached()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAttach(device);
                    }
                }
            });
        }
    }

    public synchronized void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        unregister();
        synchronized (connected) {
            connected.clear();
        }
    }

    /** The attached devices that match one of the filters (an attribute of -1 matches any value). */
    public List<UsbDevice> getDeviceList(List<DeviceFilter> filters) {
        List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : attached()) {
            for (DeviceFilter f : filters) {
                if (matches(f.vendorId, device.getVendorId()) && matches(f.productId, device.getProductId())
                        && matches(f.deviceClass, device.getDeviceClass()) && matches(f.deviceSubclass, device.getDeviceSubclass())
                        && matches(f.deviceProtocol, device.getDeviceProtocol())) {
                    devices.add(device);
                    break;
                }
            }
        }
        return devices;
    }

    private static boolean matches(int wanted, int value) {
        return wanted == -1 || wanted == value;
    }

    public int getDeviceCount() {
        return attached().size();
    }

    /** Every device Android reports attached. */
    List<UsbDevice> attached() {
        return new ArrayList<>(usbManager.getDeviceList().values());
    }

    /**
     * Connects at once when permission is held; otherwise Android asks the user and the answer
     * comes back as a connect or a cancel.
     */
    public void requestPermission(UsbDevice device) {
        if (usbManager.hasPermission(device)) {
            connect(device);
        } else {
            Intent intent = new Intent(permissionAction).setPackage(context.getPackageName());
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, 0));
        }
    }

    private void connect(final UsbDevice device) {
        final boolean createNew;
        final UsbControlBlock block;
        synchronized (connected) {
            UsbControlBlock known = connected.get(device.getDeviceName());
            createNew = known == null;
            block = createNew ? new UsbControlBlock(context, device) : known;
            connected.put(device.getDeviceName(), block);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnect(device, block, createNew);
                }
            }
        });
    }

    /** Would write the firmware at the rom path to a device in boot mode; no firmware is written here. */
    public void burnDevice() {
        Log.i(TAG, "no firmware is written here (" + romPath + ")");
    }

    public void dumpDevices() {
        for (UsbDevice device : attached()) {
            Log.i(TAG, String.format("USB device %s: vendor 0x%x, product 0x%x", device.getDeviceName(), device.getVendorId(), device.getProductId()));
        }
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
