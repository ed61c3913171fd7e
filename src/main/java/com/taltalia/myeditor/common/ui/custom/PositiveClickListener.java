/*
 * Forwards taps on the rate dialog's positive button to RateBottomDialogBuilder, which runs the
 * caller's listener, if set, then hides the dialog.
 */
package com.taltalia.myeditor.common.ui.custom;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    private final RateBottomDialogBuilder owner;

    public PositiveClickListener(final RateBottomDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.handlePositiveClick(view);
    }
}
