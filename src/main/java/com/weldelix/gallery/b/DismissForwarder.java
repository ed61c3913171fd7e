/*
 * Dismiss listener bound to one presenter: closing the compress dialog makes that presenter cancel
 * downloads for its original selection list.
 */
package com.weldelix.gallery.b;

import android.content.DialogInterface;

class DismissForwarder implements DialogInterface.OnDismissListener {

    private final GalleryPresenter presenter;

    public DismissForwarder(GalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onListDismissed(dialog);
    }
}
