package com.taltalia.mobile.component.imageview.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.mobile.component.utils.image.ImageOptions;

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

    /**
     * Glide options from base options (null: new ones), a transformation type of ImageOptions
     * (2 centre crop, 3 centre inside, 5 circle, 999 customTrans, others fit centre) and a custom
     * transformation; build() makes them.
     */
    public static OptionsBuilder createOptions(RequestOptions options, int transType, Transformation<Bitmap> customTrans) {
        return new OptionsBuilder(options, transType, customTrans);
    }

    public static class OptionsBuilder {
        private final RequestOptions options;
        private final int transType;
        private final Transformation<Bitmap> customTrans;

        OptionsBuilder(RequestOptions options, int transType, Transformation<Bitmap> customTrans) {
            this.options = options;
            this.transType = transType;
            this.customTrans = customTrans;
        }

        public RequestOptions build() {
            return ImageOptions.buildOptions(options, transType, customTrans);
        }
    }
}
