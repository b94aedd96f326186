// Stand-in for the CameraKit library (com.flurgle.camerakit): events of CameraView.
package com.flurgle.camerakit;

public abstract class CameraListener {

    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    /** The taken picture, JPEG encoded. */
    public void onPictureTaken(byte[] jpeg) {
    }
}
