/*
 * Passes key events from the progress dialog to ProcessDialogCallback, together with the activity
 * captured when the dialog was built, so that back can open the cancel confirmation.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentActivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProcessDialogKeyListener implements DialogInterface.OnKeyListener {
    private final ProcessDialogCallback handler;
    private final FragmentActivity activity;

    public ProcessDialogKeyListener(ProcessDialogCallback handler, FragmentActivity activity){
        this.handler = handler;
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
        return handler.onProcessKey(activity, dialog, keyCode, event);
    }
}
