/*
 * Forwards key events from the progress dialog to WaitDialogCallback, together with the loaded
 * project's activity, so that back opens the cancel confirmation.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentActivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WaitDialogKeyListener implements DialogInterface.OnKeyListener {
    private final WaitDialogCallback handler;
    private final FragmentActivity activity;

    public WaitDialogKeyListener(WaitDialogCallback handler, FragmentActivity activity){
        this.handler = handler;
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
        return handler.onWaitKey(activity, dialog, keyCode, event);
    }
}
