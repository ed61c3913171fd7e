/*
 * Click handler for the loading dialog's close button; it dismisses the dialog, which in turn
 * fires DisposeOnDismissListener.
 */
package com.taltalia.myeditor.app.school;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

    private final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TemplateAdUnlocker.dismissDialog(dialog, v);
    }
}
