package com.taltalia.mobile.component.imageview.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a view's context can still load images: not when it is gone or belongs to a finishing
 * or destroyed activity.
 */
public class ImageViewUtil {

    public static boolean isContextUnavailable(Context context) {
        if (context == null) {
            return true;
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isContextInvalid(Context context) {
        return isContextUnavailable(context);
    }
}
