package com.taltalia.myeditor.camera.listener;

import android.view.View;

/**
 * Callbacks for the camera panel view.
 */
public interface ViewAttachCallback {
    /**
     * Receives the panel view once it has been attached.
     */
    void onViewAttached(View panelView);

    void onReset();

    void onStepChanged(int index);

    void onCaptureDone();

}
