package com.taltalia.mobile.component.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.e.g;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.m;

/**
 * desc   : 图片加载工具类
 */
public class ImageLoader2 {

    /**
     * Like every loader here, it skips a null view or a finishing or destroyed Activity. Uses the
     * default transformation (type -1).
     */
    public static void loadResId(int resId, ImageView imageView){
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        g options=ImageOptions.buildOptions(null, -1, null);
        e_2.bC(imageView.getContext()).a(resId).b(ImageOptions.buildOptions(options, -1, null)).i(imageView);
    }

    public static void loadWithPlaceholder(int placeholder, String url, ImageView imageView) {
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        // No transformation, only b(i.bNQ) and the placeholder.
        g options=new g().b(i.bNQ).jc(placeholder);
        e_2.bC(imageView.getContext()).ce(url).b(options).i(imageView);
    }

    /**
     * The caller's transformation replaces the default. A null transformation falls back to the
     * default one.
     */
    public static void loadWithTransform(int placeholder, String url, ImageView imageView, m transformation) {
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        g options = ImageOptions.buildOptions(null, 999, transformation).jc(placeholder);
        e_2.bC(imageView.getContext()).ce(url).b(options).i(imageView);
    }

    /**
     * Default transformation (type -1), no placeholder.
     */
    public static void loadUrl(String url, ImageView imageView){
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        g options=ImageOptions.buildOptions(null,-1,null);
        e_2.bC(imageView.getContext()).ce(url).b(ImageOptions.buildOptions(options, -1, null)).i(imageView);
    }

    /**
     * Same as loadWithTransform but without a placeholder.
     */
    public static void loadUrlWithTransform(String url, ImageView imageView, m transformation){
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        g options= ImageOptions.buildOptions(null, 999, transformation);
        e_2.bC(imageView.getContext()).ce(url).b(options).i(imageView);
    }
}
