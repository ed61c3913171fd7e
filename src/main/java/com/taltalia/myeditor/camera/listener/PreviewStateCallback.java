package com.taltalia.myeditor.camera.listener;

/**
 * Interface for listening various camera preview states and mode changes
 */
public interface PreviewStateCallback {
    /**
     * Called once the camera preview is ready.
     */
    void onPreviewReady();

    void onZoomOut();

    void onCaptureDone();

    /**
     * @param newIndex Index of the newly selected mode
     */
    void onModeIndexChanged(int newIndex);

}
