/*
 * Dismiss listener that BaseDialog.createDialog installs; it relays every dismiss to the owner's
 * notifyHidden and so to its hide listener.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.content.DialogInterface;

class DismissForwarder implements DialogInterface.OnDismissListener {
    private final BaseDialog owner;

    public DismissForwarder(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.notifyHidden(dialog);
    }
}
