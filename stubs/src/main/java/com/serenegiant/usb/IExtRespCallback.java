// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): extension-command replies of UVCCamera.
package com.serenegiant.usb;

public interface IExtRespCallback {
    void onExtResp(byte[] response);
}
