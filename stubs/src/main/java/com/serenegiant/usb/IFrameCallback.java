// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): frame callback of UVCCamera.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame, int[] roi);
}
