/*
 * Click listener that forwards a tap on the main button to MessageDialog.onMainButtonClick, which
 * runs the caller's listener and then hides.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    private final MessageDialog owner;

    public MainClickListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMainButtonClick(v);
    }
}
