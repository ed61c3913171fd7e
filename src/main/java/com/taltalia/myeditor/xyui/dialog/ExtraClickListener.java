/*
 * Click listener that forwards a tap on the extra text to MessageDialog.onExtraClick, which runs
 * the caller's listener without hiding.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class ExtraClickListener implements View.OnClickListener {
    private final MessageDialog owner;

    public ExtraClickListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onExtraClick(v);
    }
}
