package com.taltalia.myeditor.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The progress shown while a cloud template is composed: a horizontal bar (0..max) that the
 * user can cancel with back; the optional listener hears the cancel.
 */
public class CloudProgressDialog extends ProgressDialog {

    public CloudProgressDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        if (cancelListener != null) {
            setOnCancelListener(cancelListener);
        }
    }
}
