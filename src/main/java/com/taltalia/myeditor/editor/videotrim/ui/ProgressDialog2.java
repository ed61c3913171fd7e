package com.taltalia.myeditor.editor.videotrim.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning wait dialog of the video import (FilePickerBaseActivity): a platform progress
 * dialog whose message can be given as a string resource.
 */
public class ProgressDialog2 extends ProgressDialog {

    public ProgressDialog2(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getString(messageRes));
    }
}
