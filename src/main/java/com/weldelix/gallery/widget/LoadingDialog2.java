/*
 * Shows a centred spinner in a DialogFragment. onCreateView builds the padded content, and
 * onCreateDialog makes the window transparent and ignores outside touches. onCancel passes a user
 * cancel on to the one registered OnCloseListener.
 */
package com.weldelix.gallery.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A loading dialog fragment (used while the collage tab copies a picked file). Closing it (back
 * key or cancel) tells the OnCloseListener, so the caller can stop its work.
 */
public class LoadingDialog2 extends DialogFragment {

    /**
     * Called on a cancel only; a plain dismiss() does not reach it, because DialogFragment calls
     * onCancel only when the dialog is cancelled.
     */
    public interface OnCloseListener {
        void close();
    }

    /**
     * Holds one listener at a time, so a later set replaces the earlier one; while it is null, a
     * cancel goes unreported.
     */
    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Uses the same 24 dp padding as LoadingDialog, converted with the display density and
        // truncated.
        int padding = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The back key still cancels the dialog, and that cancel is the path to onCancel below.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCloseListener != null) {
            onCloseListener.close();
        }
    }
}
