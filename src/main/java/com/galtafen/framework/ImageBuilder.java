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

/**
 * RequestBuilder whose loaders and setters return ImageBuilder, so chains keep the typed option
 * methods. Instances come from ImageManager.asType through the package-private constructor.
 */
public class ImageBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    ImageBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        // The cast throws ClassCastException unless super returns an ImageBuilder; the same holds
        // for the other loaders.
        return (ImageBuilder) super.a(resourceId);
    }

    @Override
    public RequestBuilder HX() {
        // Must route through copy, which calls super.HX; calling HX there would recurse.
        return copy();
    }

    public ImageBuilder<TranscodeType> loadUrl(String string) {
        return (ImageBuilder) super.ce(string);
    }

    // The option setters below first make sure the current options are an ImageOptions.
    public ImageBuilder<TranscodeType> placeholderRes(int resourceId) {
        // If HW() is already an ImageOptions it is cast and changed. Otherwise bIx is applied onto
        // a new ImageOptions, so earlier settings carry over. The result replaces bIx, and this
        // builder is returned rather than a copy.
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).placeholderRes(resourceId);
        return this;
    }

    public ImageBuilder<TranscodeType> errorRes(int resourceId) {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).errorRes(resourceId);
        return this;
    }

    public ImageBuilder<TranscodeType> fallbackRes(int fallbackResourceId) {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).fallbackRes(fallbackResourceId);
        return this;
    }

    public ImageBuilder<TranscodeType> loadBytes(byte[] model) {
        return (ImageBuilder) super.l(model);
    }

    public ImageBuilder<TranscodeType> loadUri(Uri uri) {
        return (ImageBuilder) super.t(uri);
    }

    @Override
    public RequestBuilder a(RequestListener requestListener) {
        // Both overrides take a listener but route differently: a goes to addListener, b to
        // setListener.
        return addListener(requestListener);
    }

    @Override
    public RequestBuilder a(TransitionOptions transitionOptions) {
        return transition(transitionOptions);
    }

    @Override
    public RequestBuilder a(Integer integer) {
        return loadResourceId(integer);
    }

    @Override
    public RequestBuilder aq(Object model) {
        return loadModel(model);
    }

    @Override
    public RequestBuilder b(RequestListener requestListener) {
        return setListener(requestListener);
    }

    @Override
    public RequestBuilder b(RequestOptions requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    public ImageBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageBuilder) super.a(transitionOptions);
    }

    public ImageBuilder<TranscodeType> loadModel(Object model) {
        return (ImageBuilder) super.aq(model);
    }

    public ImageBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (ImageBuilder) super.a(requestListener);
    }

    public ImageBuilder<TranscodeType> dontAnimate() {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).noAnimation();
        return this;
    }

    public ImageBuilder<TranscodeType> centerInside() {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).centerInside();
        return this;
    }

    public ImageBuilder<TranscodeType> circleCrop() {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).circleCrop();
        return this;
    }

    public ImageBuilder<TranscodeType> fitCenter() {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).fitCenter();
        return this;
    }

    public ImageBuilder<TranscodeType> copy() {
        return (ImageBuilder) super.HX();
    }

    @Override
    public RequestBuilder ce(String string) {
        return loadUrl(string);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so this body throws no CloneNotSupportedException itself.
        return copy();
    }

    public ImageBuilder<TranscodeType> setListener(RequestListener<TranscodeType> requestListener) {
        return (ImageBuilder) super.b(requestListener);
    }

    public ImageBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    public ImageBuilder<TranscodeType> overrideSize(int x2, int y) {
        bIx = (HW() instanceof ImageOptions ? (ImageOptions) HW() : new ImageOptions().applyOptions(bIx)).overrideSize(x2, y);
        return this;
    }

    public ImageBuilder<TranscodeType> applyRequestOptions(RequestOptions requestOptions) {
        return (ImageBuilder) super.b(requestOptions);
    }

    @Override
    public RequestBuilder l(byte[] model) {
        return loadBytes(model);
    }

    @Override
    public RequestBuilder t(Uri uri) {
        return loadUri(uri);
    }
}
