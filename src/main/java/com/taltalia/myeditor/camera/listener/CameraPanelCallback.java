/*
 * Callbacks from the camera panel to its host, covering mode choice, shutter, recording, flash,
 * camera switch, zoom, focus, exposure, grid, timer, auto, HDR and progress changes.
 */
package com.taltalia.myeditor.camera.listener;

import com.taltalia.myeditor.camera.pip.CameraModeConfig.ModeItem;

/**
 * Camera panel comunication interface
 */

public interface CameraPanelCallback {
    /**
     * Receives a CameraModeConfig.ModeItem whose type and subType identify the chosen mode.
     */
    void setModeListener(ModeItem item);

    void onShutterPressed();

    void onShutterReleased();

    void onRecordStart();

    void onRecordStop();

    void onFlashToggle();

    void onSwitchCamera();

    void onZoomIn();

    void onZoomOut();

    void onFocusLock();

    void onExposureChanged();

    void onGridToggle();

    void onTimerStart();

    void onAutoModeChanged(boolean isOpen);

    void onAutoFocusChanged(boolean isAutoFocus);

    void onHdrChanged(boolean isHdr);

    void onProgressChanged(int value);
}
