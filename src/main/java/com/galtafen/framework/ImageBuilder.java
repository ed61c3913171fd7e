/*
 * Typed wrapper over Glide's RequestBuilder: each method forwards to the matching base call and
 * casts the result back, so chained calls keep the ImageBuilder type. Overrides of base methods
 * (the load variants, listener, apply and clone) forward to the named methods here, so a caller
 * holding a plain RequestBuilder reference runs the same code as one holding an ImageBuilder.
 * Instances come from ImageManager.asType, which supplies the Glide instance, the owning manager,
 * the target class and the context.
 */
package com.galtafen.framework;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so builders are created inside this package, as ImageManager.asType does;
     * transcodeClass fixes what the request delivers, for example Drawable or File.
     */
    ImageBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        // The raw cast holds because Glide's load calls return this builder or a copy of it, and
        // Object.clone keeps the copy's class ImageBuilder.
        return (ImageBuilder) super.load(resourceId);
    }


    public ImageBuilder<TranscodeType> loadUrl(String string) {
        return (ImageBuilder) super.load(string);
    }

    // The option setters below first make sure the current options are an ImageOptions.
    public ImageBuilder<TranscodeType> placeholderRes(int resourceId) {
        return (ImageBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    public ImageBuilder<TranscodeType> errorRes(int resourceId) {
        return (ImageBuilder<TranscodeType>) super.error(resourceId);
    }

    public ImageBuilder<TranscodeType> fallbackRes(int fallbackResourceId) {
        return (ImageBuilder<TranscodeType>) super.fallback(fallbackResourceId);
    }

    public ImageBuilder<TranscodeType> loadBytes(byte[] model) {
        return (ImageBuilder) super.load(model);
    }

    public ImageBuilder<TranscodeType> loadUri(Uri uri) {
        return (ImageBuilder) super.load(uri);
    }



    @Override
    public RequestBuilder load(Integer integer) {
        // Every override below routes to a typed method, which makes the base call once, so both
        // call styles share a single path.
        return loadResourceId(integer);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        // Replaces any listeners set before, while addListener keeps them and appends the new one.
        return setListener(requestListener);
    }

    @Override
    public RequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    public ImageBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageBuilder) super.transition(transitionOptions);
    }

    public ImageBuilder<TranscodeType> loadModel(Object model) {
        return (ImageBuilder) super.load(model);
    }

    public ImageBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (ImageBuilder) super.addListener(requestListener);
    }

    public ImageBuilder<TranscodeType> dontAnimate() {
        return (ImageBuilder<TranscodeType>) super.dontAnimate();
    }

    public ImageBuilder<TranscodeType> centerInside() {
        return (ImageBuilder<TranscodeType>) super.centerInside();
    }

    public ImageBuilder<TranscodeType> circleCrop() {
        return (ImageBuilder<TranscodeType>) super.circleCrop();
    }

    public ImageBuilder<TranscodeType> fitCenter() {
        return (ImageBuilder<TranscodeType>) super.fitCenter();
    }

    public ImageBuilder<TranscodeType> copy() {
        // copy and clone both end in the base clone, so either name yields an ImageBuilder.
        return (ImageBuilder) super.clone();
    }

    @Override
    public RequestBuilder load(String string) {
        return loadUrl(string);
    }

    @Override
    public ImageBuilder<TranscodeType> clone() {
        return copy();
    }

    public ImageBuilder<TranscodeType> setListener(RequestListener<TranscodeType> requestListener) {
        return (ImageBuilder) super.listener(requestListener);
    }

    public ImageBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    public ImageBuilder<TranscodeType> overrideSize(int x2, int y) {
        // The first argument goes to override's width and the second to its height, in pixels.
        return (ImageBuilder<TranscodeType>) super.override(x2, y);
    }

    public ImageBuilder<TranscodeType> applyRequestOptions(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder's own: settings they carry replace the ones
        // already set, and the rest stay.
        return (ImageBuilder) super.apply(requestOptions);
    }

    @Override
    public RequestBuilder load(byte[] model) {
        return loadBytes(model);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }
}
