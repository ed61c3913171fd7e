/*
 * Routes clicks on the picker's submit button to AgeVerifyDialog.onSubmitClicked, which calls
 * notifyTimeSelected on the picker.
 */
package com.taltalia.myeditor.app.youngermode;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    private final AgeVerifyDialog dialog;

    public SubmitClickListener(AgeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onSubmitClicked(view);
    }
}
