/*
 * Forwards a negative-button tap to ConfirmDialog2.onNegativeClicked, which runs the caller's
 * listener and then hides the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class ConfirmNegativeListener implements View.OnClickListener {
    private final  ConfirmDialog2 dialog;
    public ConfirmNegativeListener(ConfirmDialog2 dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.onNegativeClicked(view);
    }
}
