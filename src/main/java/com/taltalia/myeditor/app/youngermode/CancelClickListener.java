/*
 * Routes clicks on the date picker's cancel button to AgeVerifyDialog.onCancelClicked, which
 * dismisses the picker.
 */
package com.taltalia.myeditor.app.youngermode;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final AgeVerifyDialog dialog;

    public CancelClickListener(AgeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onCancelClicked(view);
    }
}
