/*
 * Every show variant resolves its text, through getString when given a resource id, and calls
 * show. show records the kind and text, then creates and shows a toast on the main thread after
 * cancelling the previous one. Error toasts are long and all others short.
 */
package com.taltalia.myeditor.xyui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of four kinds (success, tip, info, error). Shown on the main thread whatever thread
 * calls; empty text shows nothing. The last kind and text are kept for callers that ask.
 */
public class ToastUtil {
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_TIP = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_ERROR = 4;

    /**
     * Bound to the main looper; used to post the toast when the caller is on another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Only read and written inside the runnable, which always runs on the main thread.
     */
    private static Toast lastToast;
    private static int lastType;
    private static String lastText;

    public static void showSuccess(Context context, int resId) {
        show(context, TYPE_SUCCESS, getString(context, resId));
    }

    public static void showSuccess(Context context, String text) {
        show(context, TYPE_SUCCESS, text);
    }

    public static void showTip(Context context, int resId) {
        show(context, TYPE_TIP, getString(context, resId));
    }

    public static void showTip(Context context, String text) {
        show(context, TYPE_TIP, text);
    }

    public static void showInfo(Context context, int resId) {
        show(context, TYPE_INFO, getString(context, resId));
    }

    public static void showInfo(Context context, String text) {
        show(context, TYPE_INFO, text);
    }

    public static void showError(Context context, int resId) {
        show(context, TYPE_ERROR, getString(context, resId));
    }

    public static void showError(Context context, String text) {
        show(context, TYPE_ERROR, text);
    }

    public static int getLastType() {
        return lastType;
    }

    public static String getLastText() {
        return lastText;
    }

    /**
     * A null context or a missing resource gives null, which show then skips like empty text.
     */
    private static String getString(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            return context.getString(resId);
        } catch (Exception e) {
            return null;
        }
    }

    private static void show(Context context, final int type, final String text) {
        // A skipped call records nothing, so getLastType and getLastText keep the previous values.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used so the toast does not keep an activity alive.
        final Context appContext = context.getApplicationContext();
        // Recorded on the caller's thread before the toast appears; from a background thread the
        // toast is posted and shows later.
        lastType = type;
        lastText = text;
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // Only the newest toast stays on screen.
                if (lastToast != null) {
                    lastToast.cancel();
                }
                lastToast = Toast.makeText(appContext, text,
                        type == TYPE_ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                lastToast.show();
            }
        };
        // On the main thread the toast shows before show returns; otherwise it is posted to the
        // main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showRunnable.run();
        } else {
            MAIN.post(showRunnable);
        }
    }
}
