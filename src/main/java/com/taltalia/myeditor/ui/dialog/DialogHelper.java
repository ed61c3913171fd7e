package com.taltalia.myeditor.ui.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The editor's name for the app's MaterialDialog builders: hands on to ConfirmDialog.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** A plain builder; the caller adds title, content, buttons and callbacks. */
    public static MaterialDialog.Builder createBuilder(Context context) {
        return ConfirmDialog.createBuilder(context);
    }

    /** A builder with the given cancel and OK texts. */
    public static MaterialDialog.Builder createConfirmBuilder(Context context, CharSequence negativeText,
                                                              CharSequence positiveText) {
        return ConfirmDialog.createConfirmBuilder(context, negativeText, positiveText);
    }
}
