/*
 * Click listener that forwards a tap on the secondary button to MessageDialog.onSubButtonClick,
 * which runs its listener and then hides.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class SubClickListener implements View.OnClickListener {
    private final MessageDialog owner;

    public SubClickListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSubButtonClick(v);
    }
}
