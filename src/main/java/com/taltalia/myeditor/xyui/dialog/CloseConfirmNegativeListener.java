/*
 * Forwards a tap on the negative button to onNegativeClicked, which runs the caller's listener and
 * then hides the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class CloseConfirmNegativeListener implements View.OnClickListener {
    private final  CloseConfirmDialog dialog;
    public CloseConfirmNegativeListener(CloseConfirmDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
            this.dialog.onNegativeClicked(view);
    }
}
