package com.taltalia.myeditor.camera.pip;

import com.pririvex.engine.QPIPFrameParam;

/**
 * What the camera screen shows of a picture-in-picture recording (CameraActivity.uiController and
 * previewOverlay): layout and regions of the two sources, clip count, progress and time, and the
 * chosen PIP template. PipModeController calls it after each change of the sources.
 */
public interface PipUiController extends PipEffectBinder {
    void updatePipLayout();

    void setClipCount(int clipCount);

    /** Region (0..10000 space) of the PIP element at index in the frame; index -1: none. */
    void updatePipRegion(int index, QPIPFrameParam frameParam);

    /** Region of the element that shows the live camera; index -1: none. */
    void updateCameraRegion(int index, QPIPFrameParam frameParam);

    void setPipProgress(int progress, int max);

    void setPipEffect(int index, boolean applied);

    void setCurrentTimeValue(long time);

    void onSourceSwapped();

    void onSourceRolesSwapped();

    void onClipsRemoved();
}
