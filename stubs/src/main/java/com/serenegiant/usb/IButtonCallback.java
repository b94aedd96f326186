// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): button callback of UVCCamera.
package com.serenegiant.usb;

public interface IButtonCallback {
    void onButton(int button, int state);
}
