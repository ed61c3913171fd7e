package com.taltalia.mobile.component.imageview.loader;

import android.widget.ImageView;

import com.taltalia.mobile.component.utils.image.ImageLoader2;

/**
 * Loads an image URL into a view with the default options (skips a null view or a closed
 * Activity).
 */
public class ImageViewHelper {

    public static void loadImage(String url, ImageView imageView) {
        ImageLoader2.loadUrl(url, imageView);
    }
}
