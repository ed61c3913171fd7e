/*
 * Sends dialog button presses to the static ExtraHelpActivity.onHelpDialogAction with the dialog
 * and action; it keeps no state, so the shared instance serves any dialog.
 */
package com.taltalia.myeditor.app.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class HelpDialogCallback implements MaterialDialog.SingleButtonCallback {

    public static final HelpDialogCallback instance = new HelpDialogCallback();

    public HelpDialogCallback() {
    }

    @Override
    public void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction action) {
        ExtraHelpActivity.onHelpDialogAction(materialDialog, action);
    }
}
