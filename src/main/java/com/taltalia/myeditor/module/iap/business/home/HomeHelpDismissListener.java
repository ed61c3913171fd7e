/*
 * Forwards a dialog's dismiss event, with the dismissed dialog, to the help view's
 * onDialogDismissed.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.content.DialogInterface;

class HomeHelpDismissListener implements DialogInterface.OnDismissListener {

    private final BaseHomeHelpView helpView;

    public HomeHelpDismissListener(BaseHomeHelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        helpView.onDialogDismissed(dialog);
    }
}
