/*
 * Static entry points that return Glide request managers cast to ImageManager, scoped to an
 * activity, fragment, view or context; get returns the Glide singleton itself.
 */
package com.galtafen.framework;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class ImageLoader2 {
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static ImageManager with(Activity activity) {
        // Each cast needs Glide to be set up to create ImageManager as its request manager; any
        // other RequestManager makes the cast throw ClassCastException.
        return (ImageManager) Glide.with(activity);
    }

    public static ImageManager with(FragmentActivity fragmentActivity) {
        return (ImageManager) Glide.with(fragmentActivity);
    }

    public static ImageManager with(Fragment fragment) {
        return (ImageManager) Glide.with(fragment);
    }

    public static ImageManager with(View view) {
        return (ImageManager) Glide.with(view);
    }

    public static ImageManager with(Context context) {
        return (ImageManager) Glide.with(context);
    }

    /**
     * Same as {@link #with(Context)}.
     */
    public static ImageManager with2(Context context) {
        return with(context);
    }
}
