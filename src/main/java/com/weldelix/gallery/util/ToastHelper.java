package com.weldelix.gallery.util;

import android.content.Context;

/**
 * The gallery's toast entry (shows one toast at a time, through ToastUtils2).
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    /** Does nothing without a context. */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        ToastUtils2.showToast(context, msg);
    }
}
