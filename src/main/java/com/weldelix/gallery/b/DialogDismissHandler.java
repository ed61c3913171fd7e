/*
 * Shared listener that forwards any dialog dismissal to GalleryPresenter.onDialogDismissed, which
 * notifies the configured media loader.
 */
package com.weldelix.gallery.b;

import android.content.DialogInterface;

class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public static final DialogDismissHandler INSTANCE = new DialogDismissHandler();

    @Override
    public void onDismiss(DialogInterface dialog) {
        GalleryPresenter.onDialogDismissed(dialog);
    }
}
