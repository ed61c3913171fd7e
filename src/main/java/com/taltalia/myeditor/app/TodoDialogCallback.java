/*
 * Adapts a MaterialDialog button click into a call to AppTodoInterceptorImpl's accessor, passing
 * the activity and text captured at construction along with the dialog and pressed action.
 */
package com.taltalia.myeditor.app;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class TodoDialogCallback implements MaterialDialog.SingleButtonCallback {
    private final Activity activity;
    private final String text;

    public TodoDialogCallback(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        AppTodoInterceptorImpl.accessor$AppTodoInterceptorImpl$lambda0(activity, text, dialog, which);
    }
}
