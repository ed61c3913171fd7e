/*
 * Shows short, centred toasts with a custom layout, built from the application context so no
 * activity is needed. showToastRes turns a string resource into text and hands it to showToast.
 */
package com.weldelix.eeyeful.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.weldelix.common.util.AppUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public final void showToast(String msg) {
        CharSequence text = (CharSequence)msg;
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast toast = new Toast((Context)AppUtilsKt.getApp());
            View view = LayoutInflater.from((Context)AppUtilsKt.getApp()).inflate(R.layout.eeyeful_base_toast1, null);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(app)…eyeful_base_toast1, null)");
            TextView textView = view.findViewById(R.id.tv);
            Intrinsics.checkNotNullExpressionValue(textView, "textView");
            textView.setText(text);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    public final void showToastRes(int msgRes) {
        // 0 is never a valid resource id, so it is treated as "no message".
        if (msgRes == 0) {
            return;
        }

        // An unknown id makes getString throw Resources.NotFoundException before any toast is
        // built.
        String message = AppUtilsKt.getApp().getResources().getString(msgRes);
        Intrinsics.checkNotNullExpressionValue(message, "app.resources.getString(this)");
        this.showToast(message);
    }
}
