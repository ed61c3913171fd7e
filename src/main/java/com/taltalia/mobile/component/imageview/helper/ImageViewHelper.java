package com.taltalia.mobile.component.imageview.helper;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.imageview.scroll.RecyclerScrollHelper;
import com.taltalia.mobile.component.utils.image.ImageLoader2;

/**
 * Image display for list items: loads a URL with the default options and pauses loading while
 * the list scrolls.
 */
public class ImageViewHelper {

    public static void display(String url, ImageView imageView) {
        ImageLoader2.loadUrl(url, imageView);
    }

    public static void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerScrollHelper.onScrollStateChanged(recyclerView, newState);
    }
}
