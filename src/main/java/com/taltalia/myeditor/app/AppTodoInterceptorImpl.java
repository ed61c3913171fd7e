package com.taltalia.myeditor.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.Locale;

/**
 * App-level helpers of the todo handling: app links to the app's own web pages get the app's
 * parameters, and the "copy text" dialog a todo can show copies its text on the positive button.
 */
public class AppTodoInterceptorImpl {

    /**
     * Adds appkey, lang and country to an http(s) url that does not have them yet.
     */
    public static String formatVivaUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (uri.getQueryParameter("appkey") == null && context != null) {
            builder.appendQueryParameter("appkey", ClickUtils.getAppkey(context));
        }
        if (uri.getQueryParameter("lang") == null) {
            builder.appendQueryParameter("lang", Locale.getDefault().toString());
        }
        if (uri.getQueryParameter("country") == null) {
            String country = AppStateModel.getInstance().getCountryCode();
            if (!TextUtils.isEmpty(country)) {
                builder.appendQueryParameter("country", country);
            }
        }
        return builder.build().toString();
    }

    /**
     * Positive button of the todo text dialog (TodoDialogCallback): copies the text to the clipboard.
     */
    static void accessor$AppTodoInterceptorImpl$lambda0(Activity activity, String text, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE && activity != null && text != null) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("todo", text));
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
