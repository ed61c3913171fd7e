/*
 * Click listener that forwards a tap on the cancel button to MessageDialog.onCancelClick, which
 * runs the caller's listener and then hides.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final MessageDialog owner;

    public CancelClickListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCancelClick(v);
    }
}
