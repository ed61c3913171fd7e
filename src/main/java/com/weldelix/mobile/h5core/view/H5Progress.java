package com.weldelix.mobile.h5core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin horizontal load progress line of an H5 page (0-100, as the WebView reports it).
 */
public class H5Progress extends ProgressBar {

    public H5Progress(Context context) {
        this(context, null);
    }

    public H5Progress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /** Shows the given load progress; values outside 0-100 are clamped. */
    public void updateProgress(int progress) {
        setProgress(Math.max(0, Math.min(100, progress)));
    }
}
