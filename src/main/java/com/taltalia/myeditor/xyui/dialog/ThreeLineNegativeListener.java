/*
 * Forwards a negative-button tap to ThreeLineConfirmDialog.onNegativeClicked, which runs the
 * caller's listener and then hides the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class ThreeLineNegativeListener implements View.OnClickListener {
    private final  ThreeLineConfirmDialog dialog;
    public ThreeLineNegativeListener(ThreeLineConfirmDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        this.dialog.onNegativeClicked(view);
    }
}
