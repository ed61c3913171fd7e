/*
 * Loads resource ids or URLs into an ImageView with Glide. Each method returns early for a null
 * view or a view whose Activity context is finishing or destroyed. Options come from
 * ImageOptions.buildOptions: code -1 gives the default FitCenter, and code 999 with a non-null
 * transformation applies that transformation. loadWithPlaceholder instead builds plain options
 * with no transformation.
 */
package com.taltalia.mobile.component.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;

/**
 * desc   : 图片加载工具类
 */
public class ImageLoader2 {

    public static void loadResId(int resId, ImageView imageView){
        if (imageView == null) return;
        // Only Activity contexts are checked; any other context type always passes this guard.
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        RequestOptions options=ImageOptions.buildOptions(null, -1, null);
        // Code -1 falls to FitCenter with DiskCacheStrategy.ALL, and passing the same options
        // through buildOptions again sets those same values.
        Glide.with(imageView.getContext()).load(resId).apply(ImageOptions.buildOptions(options, -1, null)).into(imageView);
    }

    public static void loadWithPlaceholder(int placeholder, String url, ImageView imageView) {
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        // No transformation, only diskCacheStrategy(DiskCacheStrategy.ALL) and the placeholder.
        RequestOptions options=new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public static void loadWithTransform(int placeholder, String url, ImageView imageView, Transformation transformation) {
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        // A null transformation here still gets FitCenter, because buildOptions falls back to
        // createTransformation(999). The placeholder is added after the transformation options are
        // built.
        RequestOptions options = ImageOptions.buildOptions(null, 999, transformation).placeholder(placeholder);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public static void loadUrl(String url, ImageView imageView){
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        RequestOptions options=ImageOptions.buildOptions(null,-1,null);
        Glide.with(imageView.getContext()).load(url).apply(ImageOptions.buildOptions(options, -1, null)).into(imageView);
    }

    public static void loadUrlWithTransform(String url, ImageView imageView, Transformation transformation){
        if (imageView == null) return;
        if (ImageOptions.isActivityDestroyed(imageView.getContext())) return;
        // As in loadWithTransform, a null transformation yields FitCenter, but no placeholder is
        // set.
        RequestOptions options= ImageOptions.buildOptions(null, 999, transformation);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
