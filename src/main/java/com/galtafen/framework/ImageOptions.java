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

/**
 * RequestOptions whose chain methods return ImageOptions. Each short-named override forwards to a
 * named method, and each named method calls the super version directly. If a named method called
 * the override instead, the two would call each other until the stack overflows.
 */
public final class ImageOptions extends RequestOptions implements Cloneable {
    /**
     * Keep the forwarding one way: override to named method, then named method to super.
     */
    @Override
    public RequestOptions H(Drawable drawable) {
        return placeholderDrawable(drawable);
    }

    @Override
    public RequestOptions H(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public RequestOptions I(Drawable drawable) {
        return errorDrawable(drawable);
    }

    @Override
    public RequestOptions J(Drawable drawable) {
        return fallbackDrawable(drawable);
    }

    @Override
    public RequestOptions LA() {
        return centerCrop();
    }

    @Override
    public RequestOptions LB() {
        return noAnimation();
    }

    @Override
    public RequestOptions LC() {
        return optionalCenterInside();
    }

    @Override
    public RequestOptions LD() {
        return centerInside();
    }

    @Override
    public RequestOptions LE() {
        return optionalCircleCrop();
    }

    @Override
    public RequestOptions LF() {
        return circleCrop();
    }

    @Override
    public RequestOptions LG() {
        return optionalFitCenter();
    }

    @Override
    public RequestOptions LH() {
        return fitCenter();
    }

    @Override
    public RequestOptions LI() {
        return dontTransform();
    }

    @Override
    public RequestOptions LJ() {
        return optionalCenterCrop();
    }

    @Override
    public RequestOptions Lx() {
        return copy();
    }

    public final ImageOptions placeholderRes(int i) {
        // Every cast in the named methods throws ClassCastException if super returns anything
        // other than an ImageOptions.
        return (ImageOptions) super.jc(i);
    }

    public final ImageOptions errorRes(int i) {
        return (ImageOptions) super.jd(i);
    }

    public final ImageOptions fallbackRes(int i) {
        return (ImageOptions) super.je(i);
    }

    @Override
    public RequestOptions a(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    public RequestOptions a(DecodeFormat format) {
        return format(format);
    }

    @Override
    public RequestOptions a(Class resourceClass, Transformation transformation) {
        // This override is raw-typed, so the pairing of resource class and transformation is not
        // checked here.
        return transform(resourceClass, transformation);
    }

    @Override
    public RequestOptions aa(long value) {
        return frame(value);
    }

    public final ImageOptions resourceClass(Class<?> resourceClass) {
        return (ImageOptions) super.H(resourceClass);
    }

    public final ImageOptions placeholderDrawable(Drawable drawable) {
        return (ImageOptions) super.H(drawable);
    }

    public final ImageOptions errorDrawable(Drawable drawable) {
        return (ImageOptions) super.I(drawable);
    }

    public final ImageOptions fallbackDrawable(Drawable drawable) {
        return (ImageOptions) super.J(drawable);
    }

    @Override
    public RequestOptions as(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions b(Priority priority) {
        return priority(priority);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions b(Option option, Object value) {
        // The call is unchecked: a value of the wrong type for the option passes straight through
        // to set.
        return set(option, value);
    }

    @Override
    public RequestOptions b(Transformation transformation) {
        return transformBitmap(transformation);
    }

    public final ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.a(strategy);
    }

    public final ImageOptions format(DecodeFormat format) {
        return (ImageOptions) super.a(format);
    }

    public final <T> ImageOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return (ImageOptions) super.a(resourceClass, transformation);
    }

    @Override
    public RequestOptions bG(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public RequestOptions bH(boolean flag) {
        return onlyRetrieveFromCache(flag);
    }

    @Override
    public RequestOptions bl(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public RequestOptions c(Transformation transformation) {
        return optionalTransformBitmap(transformation);
    }

    public final ImageOptions priority(Priority priority) {
        return (ImageOptions) super.b(priority);
    }

    public final ImageOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.b(diskCacheStrategy);
    }

    public final <T> ImageOptions set(Option<T> option, T value) {
        return (ImageOptions) super.b(option, value);
    }

    /**
     * Reached both directly and through Lx, so it must call super.Lx and never Lx.
     */
    public final ImageOptions copy() {
        return (ImageOptions) super.Lx();
    }

    public final ImageOptions centerCrop() {
        return (ImageOptions) super.LA();
    }

    public final ImageOptions noAnimation() {
        return (ImageOptions) super.LB();
    }

    public final ImageOptions optionalCenterInside() {
        return (ImageOptions) super.LC();
    }

    public final ImageOptions centerInside() {
        return (ImageOptions) super.LD();
    }

    public final ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.LE();
    }

    public final ImageOptions circleCrop() {
        return (ImageOptions) super.LF();
    }

    public final ImageOptions optionalFitCenter() {
        return (ImageOptions) super.LG();
    }

    public final ImageOptions fitCenter() {
        return (ImageOptions) super.LH();
    }

    public final ImageOptions dontTransform() {
        return (ImageOptions) super.LI();
    }

    public final ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.LJ();
    }

    /**
     * Delegates to copy instead of Object.clone, so this body throws no CloneNotSupportedException
     * itself.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final ImageOptions transformBitmap(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.b(transformation);
    }

    public final ImageOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageOptions) super.as(sizeMultiplier);
    }

    @Override
    public RequestOptions e(RequestOptions other) {
        return applyOptions(other);
    }

    public final ImageOptions optionalTransformBitmap(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.c(transformation);
    }

    /**
     * ImageBuilder and ImageManager turn a plain RequestOptions into an ImageOptions by applying
     * it onto a fresh instance here.
     */
    public final ImageOptions applyOptions(RequestOptions other) {
        return (ImageOptions) super.e(other);
    }

    public final ImageOptions overrideSize(int width, int height) {
        return (ImageOptions) super.bl(width, height);
    }

    public final ImageOptions frame(long value) {
        return (ImageOptions) super.aa(value);
    }

    @Override
    public RequestOptions j(Key key) {
        return signature(key);
    }

    @Override
    public RequestOptions jc(int i) {
        return placeholderRes(i);
    }

    @Override
    public RequestOptions jd(int i) {
        return errorRes(i);
    }

    @Override
    public RequestOptions je(int i) {
        return fallbackRes(i);
    }

    public final ImageOptions signature(Key key) {
        return (ImageOptions) super.j(key);
    }

    public final ImageOptions skipMemoryCache(boolean skip) {
        return (ImageOptions) super.bG(skip);
    }

    public final ImageOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageOptions) super.bH(flag);
    }
}
