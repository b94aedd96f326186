// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): the camera picker, which says no device is attached.
package com.serenegiant.usb;

import android.app.Activity;
import android.app.AlertDialog;

public final class CameraDialog {

    /** Implemented by the activity that shows the dialog. */
    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();
    }

    private CameraDialog() {
    }

    /** Would list the attached USB cameras to pick from; the USBMonitor stand-in has none. */
    public static void showDialog(Activity parent) {
        new AlertDialog.Builder(parent)
                .setTitle("USB camera")
                .setMessage("No USB camera is attached.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
