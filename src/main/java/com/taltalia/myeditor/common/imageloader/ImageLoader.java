/*
 * Loads pictures into ImageViews through Glide from urls, file paths or drawable resources, with
 * optional placeholder, error and fallback images, a fixed size, GIF decoding or a cache
 * signature. The short overloads take the context from the ImageView and forward to the Context
 * versions. Each entry returns without loading when the view or context is null, and several also
 * skip an empty url or path. pauseRequest and resumeRequest stop and restart the Glide requests
 * tied to a context.
 */
package com.taltalia.myeditor.common.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Image loading of the app, through Glide: urls, local paths and resources into ImageViews.
 */
public class ImageLoader {

    /**
     * Where a picture comes from (a hint for thumbnails of local media).
     */
    public enum SourceType {
        /**
         * Only GIF changes how a picture is loaded; the other values load the same way.
         */
        UNKNOWN, IMAGE, VIDEO, GIF
    }

    private static Context contextOf(ImageView view) {
        return view.getContext();
    }

    private static RequestManager with(Context context) {
        // Glide.with ties requests to the lifecycle of the given context when it is an Activity,
        // so they stop with it.
        return Glide.with(context);
    }

    public static void loadImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        loadImage(contextOf(imageView), url, imageView);
    }

    public static void loadImage(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        loadImage(contextOf(imageView), resId, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // An empty url returns before Glide is called, so the view keeps whatever image it already
        // shows.
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        with(context).load(resId).into(imageView);
    }

    /**
     * With a placeholder shown while loading and on failure.
     */
    public static void loadImage(Context context, int placeholderRes, String url, ImageView imageView) {
        loadImage(context, placeholderRes, url, imageView, SourceType.UNKNOWN);
    }

    public static void loadImage(Context context, int placeholderRes, String url, ImageView imageView, SourceType type) {
        // Unlike the other url overloads, an empty or null url is not filtered here and is passed
        // to Glide.
        if (context == null || imageView == null) {
            return;
        }
        // The same resource serves as placeholder while loading and as the image shown on failure.
        RequestOptions options = new RequestOptions().placeholder(placeholderRes).error(placeholderRes);
        // asGif is called before load because it selects the resource type the request decodes to.
        RequestBuilder<?> builder = type == SourceType.GIF ? with(context).asGif().load(url) : with(context).load(url);
        builder.apply(options).into(imageView);
    }

    /**
     * Resized to width x height.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // override makes Glide decode at width x height pixels instead of the view's measured
        // size.
        with(context).load(url).apply(new RequestOptions().override(width, height)).into(imageView);
    }

    /**
     * With placeholder, error image and the image shown before loading starts.
     */
    public static void loadImage(String url, int placeholderRes, int errorRes, Drawable fallback, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Glide shows fallback when url is null, placeholderRes while loading and errorRes on
        // failure; there is no empty-url check, so a null url reaches Glide and the fallback
        // appears.
        RequestOptions options = new RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallback);
        with(contextOf(imageView)).load(url).apply(options).into(imageView);
    }

    /**
     * The signature makes Glide load the file again when it changed (e.g. its size).
     */
    public static void loadImageWithSignature(Context context, String path, ImageView imageView, String signature) {
        if (context == null || imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        // A null signature becomes "" so it still forms a key; a new signature string makes Glide
        // treat the same path as a new cache entry instead of reusing the cached image.
        with(context).load(path).apply(new RequestOptions().signature(new ObjectKey(signature == null ? "" : signature)))
                .into(imageView);
    }

    public static void pauseRequest(Context context) {
        if (context != null) {
            // Paused requests stay queued until resumeRequest is called with the same context.
            with(context).pauseRequests();
        }
    }

    public static void resumeRequest(Context context) {
        if (context != null) {
            with(context).resumeRequests();
        }
    }
}
