/*
 * Adapts the dialog's hide callback to AgeVerifyDialog.saveAge, so the chosen age is stored each
 * time that dialog reports being hidden.
 */
package com.taltalia.myeditor.app.youngermode;

import com.taltalia.myeditor.xyui.dialog.BaseDialog;

class AgeDialogHideListener implements BaseDialog.HideListener {

    private final AgeVerifyDialog dialog;

    public AgeDialogHideListener(AgeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void hide() {
        dialog.saveAge();
    }
}
