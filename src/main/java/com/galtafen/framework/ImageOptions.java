/*
 * Glide RequestOptions subclass whose setters return ImageOptions, so chained option calls keep
 * this type. Each final typed method calls the base setter and casts the result. Each override of
 * a base method forwards to its typed twin, so calls through a RequestOptions reference end in the
 * same code. The casts hold because the base setters return either this object or a clone, and a
 * clone keeps the runtime class ImageOptions.
 */
package com.galtafen.framework;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions extends RequestOptions implements Cloneable {
    @Override
    public RequestOptions placeholder(Drawable drawable) {
        // The placeholder, error and fallback setters, in both their drawable and resource-id
        // forms, forward to typed methods. In Glide, setting the drawable form clears a resource
        // id set earlier, and the reverse also holds.
        return placeholderDrawable(drawable);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        // Names the resource class the request must decode to; resourceClass is the typed form of
        // this call.
        return resourceClass(resourceClass);
    }

    @Override
    public RequestOptions error(Drawable drawable) {
        return errorDrawable(drawable);
    }

    @Override
    public RequestOptions fallback(Drawable drawable) {
        return fallbackDrawable(drawable);
    }












    public final ImageOptions placeholderRes(int i) {
        return (ImageOptions) super.placeholder(i);
    }

    public final ImageOptions errorRes(int i) {
        return (ImageOptions) super.error(i);
    }

    public final ImageOptions fallbackRes(int i) {
        return (ImageOptions) super.fallback(i);
    }





    public final ImageOptions resourceClass(Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    public final ImageOptions placeholderDrawable(Drawable drawable) {
        return (ImageOptions) super.placeholder(drawable);
    }

    public final ImageOptions errorDrawable(Drawable drawable) {
        return (ImageOptions) super.error(drawable);
    }

    public final ImageOptions fallbackDrawable(Drawable drawable) {
        return (ImageOptions) super.fallback(drawable);
    }





    @Override
    public RequestOptions transform(Transformation transformation) {
        // The raw parameter is treated as a Transformation on Bitmap, which is what
        // transformBitmap passes to the base.
        return transformBitmap(transformation);
    }

    public final ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    public final ImageOptions format(DecodeFormat format) {
        return (ImageOptions) super.format(format);
    }

    public final <T> ImageOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return (ImageOptions) super.transform(resourceClass, transformation);
    }



    @Override
    public RequestOptions override(int width, int height) {
        // Forwards to overrideSize; Glide's override loads at exactly this width and height in
        // pixels instead of the target view's size.
        return overrideSize(width, height);
    }

    @Override
    public RequestOptions optionalTransform(Transformation transformation) {
        // The optional forms skip resource types they cannot transform, whereas the plain
        // transform forms make the transformation required.
        return optionalTransformBitmap(transformation);
    }

    public final ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    public final ImageOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final <T> ImageOptions set(Option<T> option, T value) {
        return (ImageOptions) super.set(option, value);
    }

    public final ImageOptions copy() {
        // The base clone is built on Object.clone, so the copy's class stays ImageOptions and the
        // cast holds; clone below forwards here.
        return (ImageOptions) super.clone();
    }

    public final ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    public final ImageOptions dontAnimate() {
        return (ImageOptions) super.dontAnimate();
    }

    public final ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    public final ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    public final ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    public final ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    public final ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    public final ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    public final ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    public final ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageOptions clone() {
        return copy();
    }

    public final ImageOptions transformBitmap(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    public final ImageOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, and Glide accepts only values from 0 to 1. For example, 0.5 on a
        // 200x100 target decodes at 100x50.
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions apply(com.bumptech.glide.request.BaseRequestOptions other) {
        // Merges other into these options: settings that other has set replace the ones here, and
        // the rest stay. ImageManager.setRequestOptions uses applyOptions to turn plain options
        // into this class.
        return applyOptions(other);
    }

    public final ImageOptions optionalTransformBitmap(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.optionalTransform(transformation);
    }

    public final ImageOptions applyOptions(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (ImageOptions) super.apply(other);
    }

    public final ImageOptions overrideSize(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    public final ImageOptions frame(long value) {
        // Picks the video frame, in microseconds, that Glide decodes when the model is a video.
        return (ImageOptions) super.frame(value);
    }


    @Override
    public RequestOptions placeholder(int i) {
        return placeholderRes(i);
    }

    @Override
    public RequestOptions error(int i) {
        return errorRes(i);
    }

    @Override
    public RequestOptions fallback(int i) {
        return fallbackRes(i);
    }

    public final ImageOptions signature(Key key) {
        // Adds the key to the cache key, so a changed key makes Glide load again instead of
        // reusing a cached result.
        return (ImageOptions) super.signature(key);
    }

    public final ImageOptions skipMemoryCache(boolean skip) {
        // skipMemoryCache bypasses only the memory cache, while onlyRetrieveFromCache makes the
        // load fail rather than fetch when nothing is cached.
        return (ImageOptions) super.skipMemoryCache(skip);
    }

    public final ImageOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageOptions) super.onlyRetrieveFromCache(flag);
    }
}
