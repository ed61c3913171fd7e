package com.galtafen.framework;

import android.content.Context;
import android.view.View;

/**
 * Short entry points to this framework's typed Glide requests (see {@link ImageLoader2}).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static ImageManager withContext(Context context) {
        return ImageLoader2.with(context);
    }

    public static ImageManager with(View view) {
        return ImageLoader2.with(view);
    }
}
