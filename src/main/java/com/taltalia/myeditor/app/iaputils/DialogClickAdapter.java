/*
 * Lets a View.OnClickListener serve as a MaterialDialog button callback for showRestoreDialog; the
 * listener always receives a null View, so it must not read its argument.
 */
package com.taltalia.myeditor.app.iaputils;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogClickAdapter implements MaterialDialog.SingleButtonCallback {
    private final View.OnClickListener clickListener;

    public DialogClickAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        clickListener.onClick(null);
    }
}
