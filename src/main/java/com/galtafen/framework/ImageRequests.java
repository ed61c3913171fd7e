package com.galtafen.framework;

import android.content.Context;

/**
 * Entry to this framework's typed Glide requests (see {@link ImageLoader2}).
 */
public final class ImageRequests {

    private ImageRequests() {
    }

    public static ImageManager with2(Context context) {
        return ImageLoader2.with(context);
    }
}
