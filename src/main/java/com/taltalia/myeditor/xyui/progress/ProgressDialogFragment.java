/*
 * Non-cancelable progress dialog that shows a bar, a percentage label and an optional hint. The
 * hint and the key listener are stored and applied only when onCreateView builds the view, so they
 * must be set before the dialog is shown. setProgress works only after that point.
 */
package com.taltalia.myeditor.xyui.progress;

import androidx.fragment.app.DialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class ProgressDialogFragment extends DialogFragment {
    private String hintMessage;
    private DialogInterface.OnKeyListener keyListener;
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView percentText;

    /**
     * All three closing methods dismiss the same way, allowing state loss so that they do not fail
     * after the host has saved its state.
     */
    public void cancelDialog() {
        dismissAllowingStateLoss();
    }

    public void hideDialog() {
        dismissAllowingStateLoss();
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    public void onDialogShown() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Neither touching outside nor the back key closes the dialog; only a key listener set
        // beforehand can react to keys.
        setCancelable(false);
        if (keyListener != null) {
            getDialog().setOnKeyListener(keyListener);
        }
        final View root = inflater.inflate(R.layout.xyui_dialog_process, container, false);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        percentText = (TextView) root.findViewById(R.id.tvProgress);
        hintText = (TextView) root.findViewById(R.id.tvHint);
        if (!TextUtils.isEmpty(hintMessage)) {
            hintText.setText(hintMessage);
        }
        return root;
    }

    public void setHint(String hint) {
        hintMessage = hint;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
    }

    /**
     * Updates the bar and the label together; for example, 42 sets the bar to 42 and shows "42%".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
    }
}
