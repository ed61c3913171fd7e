/*
 * Shows a custom-layout toast with the message in its title view, canceling the previous toast
 * first so only the latest one stays on screen. A static weak reference tracks that toast without
 * keeping it alive.
 */
package com.taltalia.myeditor.module.iap.business.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;

import java.lang.ref.WeakReference;

public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();

    private static WeakReference<Toast> toastRef;

    private final void cancelPrevious() {
        WeakReference<Toast> ref = toastRef;
        if (ref != null) {
            Toast previous = ref.get();
            if (previous != null) {
                previous.cancel();
            }
        }
    }

    public static final void showToast(Context context, String msg) {
        // 17 is Gravity.CENTER; the application context is taken before the null check below, so a
        // null context throws here.
        showToastAtGravity(context.getApplicationContext(), msg, 17);
    }

    public static final void showToastAtGravity(Context context, String msg, int gravity) {
        // A null context or a null or empty message shows nothing and leaves the previous toast
        // alone.
        if (context != null && !TextUtils.isEmpty(msg)) {
            INSTANCE.cancelPrevious();
            Toast toast = new Toast(context);
            toastRef = new WeakReference<>(toast);
            View view = LayoutInflater.from(context).inflate(R.layout.iap_vip_edit_toast_style, null);
            View titleView = view.findViewById(R.id.title);
            ((TextView) titleView).setText(msg);
            toast.setView(view);
            // 0 is Toast.LENGTH_SHORT.
            toast.setDuration(0);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    private ToastHelper() {
    }
}
