/*
 * Forwards each key event the dialog receives to XYBottomDialog.onBackKey, whose return value
 * decides whether the event is consumed.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    private final XYBottomDialog dialog;

    public BackKeyListener(XYBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface con, int keyCode, KeyEvent event) {
        return dialog.onBackKey(con, keyCode, event);
    }
}
