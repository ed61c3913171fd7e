/*
 * Forwards taps on the rate dialog's cancel button to its owning RateBottomDialogBuilder, which
 * then hides the dialog.
 */
package com.taltalia.myeditor.common.ui.custom;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final RateBottomDialogBuilder owner;

    public CancelClickListener(final RateBottomDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.handleCancelClick(view);
    }
}
