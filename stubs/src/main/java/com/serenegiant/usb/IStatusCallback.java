// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): status callback of UVCCamera.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IStatusCallback {
    void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data);
}
