/*
 * Builds, in code, a horizontal progress bar dialog that neither the back key nor an outside touch
 * can close, so the caller must dismiss it. The bar stays indeterminate until the first
 * setProgress call.
 */
package com.weldelix.gallery.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A small modal dialog with a progress bar, shown while the gallery prepares the picked media.
 * setProgress moves the bar (0-100); without calls it spins.
 */
public class ProgressDialog2 extends Dialog {

    private final ProgressBar progressBar;

    public ProgressDialog2(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        FrameLayout root = new FrameLayout(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        // The horizontal style attribute gives a flat bar instead of the default spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setMax(100);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setProgress(int progress) {
        // The first call switches the bar to determinate for good. Out-of-range values are
        // clamped, so 150 shows 100 and -5 shows 0.
        progressBar.setIndeterminate(false);
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    /**
     * Reads the bar itself, so the value is 0 until setProgress runs.
     */
    public int getProgress() {
        return progressBar.getProgress();
    }
}
