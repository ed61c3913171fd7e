/*
 * Adapts a ClickBinder callback to DownloadProgressDialog: each click casts the clicked object to
 * a View and hands it to the dialog's close handler.
 */
package com.weldelix.gallery.widget;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

// Click listener of the close button
class CloseClickListener implements ClickBinder.ClickCallback {

    private final DownloadProgressDialog dialog;

    public CloseClickListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(Object unit) {
        dialog.onCloseClicked((View) unit);
    }

}
