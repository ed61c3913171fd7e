/*
 * Keeps one shared toast: each call cancels the previous toast before showing the new message, so
 * quick calls replace one another rather than queue; show centres it.
 */
package com.taltalia.myeditor.editor.effects.music;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Helper class for managing a singleton toast instance
 */
public class ToastHelper {
    /**
     * Static, so it is shared by every caller; it is replaced on each call and never cleared.
     */
    private static Toast sToast = null;

    public static void showWithGravity(Context context, int resId, int duration , int gravity){
        if(sToast != null){
            sToast.cancel();
        }
        sToast = Toast.makeText(context, resId, duration);
        // Both offsets are zero, so gravity alone places the toast.
        sToast.setGravity(gravity, 0, 0);
        sToast.show();
    }

    public static void show(Context context, int resId, int duration){
        showWithGravity(context, resId, duration, Gravity.CENTER);
    }
}
