/*
 * Builds a modal dialog with a horizontal progress bar out of 100 and a percentage label beneath
 * it. The caller shows it through getDialog. setProgress keeps the bar and the label in step and
 * closes the dialog itself once the value reaches 100.
 */
package com.taltalia.myeditor.editor.studio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a progress bar and a percentage, shown while a draft is copied.
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView percentView;

    public LoadingDialog(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentView = new TextView(activity);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(percentView);
        dialog.setContentView(content);
        // Back and outside taps cannot close it, so it closes only at 100 or when the caller
        // dismisses it.
        dialog.setCancelable(false);
        setProgress(0);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 0 to 100; the dialog closes itself at 100.
     */
    public void setProgress(int progress) {
        // Clamps the input, so 130 shows "100%" and -5 shows "0%".
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        percentView.setText(value + "%");
        // Dismisses only while the dialog is showing, so reaching 100 before show() leaves the
        // dialog to appear at 100%.
        if (value >= 100 && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
