package com.galtafen.framework;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Entry to this framework's typed Glide requests, in the style of Glide's generated GlideApp
 * (see {@link ImageLoader2}).
 */
public final class ImageApp {

    private ImageApp() {
    }

    public static ImageManager with(Context context) {
        return ImageLoader2.with(context);
    }

    public static ImageManager with(Activity activity) {
        return ImageLoader2.with(activity);
    }

    public static ImageManager with(Fragment fragment) {
        return ImageLoader2.with(fragment);
    }

    public static ImageManager with(View view) {
        return ImageLoader2.with(view);
    }
}
