/*
 * Forwards a positive-button tap to ThreeLineConfirmDialog.onPositiveClicked, which runs the
 * caller's listener and then hides the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class ThreeLinePositiveListener implements View.OnClickListener {
    private final ThreeLineConfirmDialog dialog;
    public ThreeLinePositiveListener(ThreeLineConfirmDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.onPositiveClicked(view);
    }
}
