/*
 * Dismiss listener with no state of its own; it hands each dismissed dialog to
 * ProgressDialogManager.cancelOnDismiss, and INSTANCE is one shared copy.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.media;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    public static final DismissListener INSTANCE = new DismissListener();

    public DismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ProgressDialogManager.cancelOnDismiss(dialog);
    }
}
