/*
 * Shows a short centred toast with a custom layout, keeping the last toast in a static field so
 * each new one cancels the one before it. Exceptions are caught and printed, so a failure shows no
 * toast instead of crashing.
 */
package com.weldelix.gallery.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;

public class ToastUtils2 {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        try {
            if (toast != null) {
                toast.getView();
                toast.cancel();
            }
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.gallery_toast_layout, (ViewGroup) null);
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            TextView toastTextView = toastRoot.findViewById(R.id.toast_content);
            // A null message or a layout without the text view leaves the layout's own text shown.
            if (toastTextView != null && msg != null) {
                toastTextView.setText(msg);
            }
            toast.setView(toastRoot);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
