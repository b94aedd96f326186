// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): the camera picker over the attached USB devices.
package com.serenegiant.usb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;

import java.util.List;

public final class CameraDialog {

    /** Implemented by the activity that shows the dialog. */
    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();
    }

    private CameraDialog() {
    }

    /** Lists the attached USB devices; the one picked is asked for permission (the monitor then connects it). */
    public static void showDialog(Activity parent) {
        final USBMonitor monitor = ((CameraDialogParent) parent).getUSBMonitor();
        final List<UsbDevice> devices = monitor.attached();
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            UsbDevice d = devices.get(i);
            names[i] = String.format("%s (0x%x:0x%x)", d.getDeviceName(), d.getVendorId(), d.getProductId());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(parent).setTitle("USB camera");
        if (names.length == 0) {
            builder.setMessage("No USB camera is attached.").setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    monitor.requestPermission(devices.get(which));
                }
            });
        }
        builder.show();
    }
}
