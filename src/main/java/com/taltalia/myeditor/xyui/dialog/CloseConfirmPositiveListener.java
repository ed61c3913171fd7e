/*
 * Forwards a tap on the positive button to onPositiveClicked, which runs the caller's listener and
 * then hides the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class CloseConfirmPositiveListener implements View.OnClickListener {
    private final CloseConfirmDialog dialog;
    public CloseConfirmPositiveListener(CloseConfirmDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
            this.dialog.onPositiveClicked(view);
    }
}
