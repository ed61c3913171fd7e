package com.taltalia.myeditor.config;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Shared UI sizes of the capture screens.
 */
public final class UiConfig {

    /** Edge (px) of an effect thumbnail in the camera's effect strips: 60dp. */
    public static final int THUMB_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
            Resources.getSystem().getDisplayMetrics());

    private UiConfig() {
    }
}
