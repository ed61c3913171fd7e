/*
 * Hands the view passed to customLayout to AgeVerifyDialog.bindPickerButtons, which wires the
 * submit and cancel buttons found in it.
 */
package com.taltalia.myeditor.app.youngermode;

import android.view.View;

class PickerViewInitListener implements com.bigkoo.pickerview.listener.CustomListener {

    private final AgeVerifyDialog dialog;

    public PickerViewInitListener(AgeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void customLayout(View view) {
        dialog.bindPickerButtons(view);
    }
}
