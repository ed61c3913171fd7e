package com.taltalia.myeditor.router.camera;

import java.io.Serializable;

/**
 * How the camera is opened: for a new project or the current one, a new camera session or the
 * one of the project, and the capture mode (0 video, 1 photo for the funny mode).
 */
public class CameraIntentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int newPrj;
    public boolean bNewCam = true;
    public int captureMode;

    public static class Builder {
        private final CameraIntentInfo info = new CameraIntentInfo();

        public Builder setNewPrj(int newPrj) {
            info.newPrj = newPrj;
            return this;
        }

        public Builder setbNewCam(boolean newCam) {
            info.bNewCam = newCam;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            info.captureMode = captureMode;
            return this;
        }

        public CameraIntentInfo build() {
            CameraIntentInfo copy = new CameraIntentInfo();
            copy.newPrj = info.newPrj;
            copy.bNewCam = info.bNewCam;
            copy.captureMode = info.captureMode;
            return copy;
        }
    }
}
