/*
 * Show listener that BaseDialog.createDialog installs; it relays the platform's shown event to
 * notifyShown and so to the show listener.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.content.DialogInterface;

class ShowForwarder implements DialogInterface.OnShowListener {
    private final BaseDialog owner;

    public ShowForwarder(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        owner.notifyShown(dialog);
    }
}
