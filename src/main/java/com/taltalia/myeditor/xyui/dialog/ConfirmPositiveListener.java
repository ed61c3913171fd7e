/*
 * Forwards a positive-button tap to ConfirmDialog2.onPositiveClicked, which runs the caller's
 * listener and then hides the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class ConfirmPositiveListener implements View.OnClickListener {
    private final ConfirmDialog2 dialog;
    public ConfirmPositiveListener(ConfirmDialog2 dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.onPositiveClicked(view);
    }
}
