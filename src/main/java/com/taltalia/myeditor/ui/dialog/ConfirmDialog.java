package com.taltalia.myeditor.ui.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The app's confirm dialogs: MaterialDialog builders preset with the app's buttons. Callers add
 * title, content and callbacks, then build and show.
 */
public class ConfirmDialog {

    private static final int DEFAULT_OK = android.R.string.ok;
    private static final int DEFAULT_CANCEL = android.R.string.cancel;

    private ConfirmDialog() {
    }

    /**
     * A plain builder (no buttons yet).
     */
    public static MaterialDialog.Builder with(Context context) {
        return new MaterialDialog.Builder(context);
    }

    /**
     * OK and Cancel buttons.
     */
    public static MaterialDialog.Builder newBuilder(Context context) {
        return with(context).positiveText(DEFAULT_OK).negativeText(DEFAULT_CANCEL);
    }

    public static MaterialDialog.Builder newConfirmBuilder(Context context) {
        return newBuilder(context);
    }

    /**
     * An information dialog with a single OK button.
     */
    public static MaterialDialog.Builder newInfoBuilder(Context context) {
        return with(context).positiveText(DEFAULT_OK);
    }

    public static MaterialDialog.Builder create(Context context) {
        return newBuilder(context);
    }

    public static MaterialDialog.Builder create(Context context, CharSequence negativeText, CharSequence positiveText) {
        return with(context).negativeText(negativeText).positiveText(positiveText);
    }

    public static MaterialDialog.Builder createBuilder(Context context) {
        return newBuilder(context);
    }

    public static MaterialDialog.Builder createBuilder(Context context, CharSequence negativeText, CharSequence positiveText) {
        return create(context, negativeText, positiveText);
    }

    public static MaterialDialog.Builder createConfirmBuilder(Context context, CharSequence negativeText, CharSequence positiveText) {
        return create(context, negativeText, positiveText);
    }

    public static MaterialDialog.Builder createDialogBuilder(Context context) {
        return with(context);
    }

    public static MaterialDialog.Builder createDialogBuilder(Context context, CharSequence negativeText, CharSequence positiveText) {
        return create(context, negativeText, positiveText);
    }

    /**
     * Positive text first, then negative, as the callers pass them.
     */
    public static MaterialDialog.Builder createConfirmDialogBuilder(Context context, CharSequence positiveText, CharSequence negativeText) {
        return with(context).positiveText(positiveText).negativeText(negativeText);
    }
}
