package com.taltalia.myeditor.camera.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the camera screens' control views (CameraViewBase, CameraNewViewBase): a plain
 * RelativeLayout that the concrete views inflate their controls into.
 */
public abstract class AbstractCameraView extends RelativeLayout {

    public AbstractCameraView(Context context) {
        super(context);
    }

    public AbstractCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
