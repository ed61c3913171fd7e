/*
 * Request manager that hands out ImageBuilder in place of the plain RequestBuilder. The key step
 * is the override of as(Class), which builds an ImageBuilder: Glide creates its asDrawable,
 * asBitmap and asFile builders through it, and its load and download calls go through those. That
 * is why the casts in the typed methods hold. Default options are kept as ImageOptions, so typed
 * option calls made on them later still work.
 */
package com.galtafen.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageManager extends RequestManager {
    public ImageManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    public ImageBuilder<Drawable> loadResourceId(Integer integer) {
        return (ImageBuilder) super.load(integer);
    }




    public ImageBuilder<Drawable> loadUrl(String string) {
        return (ImageBuilder) super.load(string);
    }

    public ImageBuilder<Drawable> loadBytes(byte[] bytes) {
        return (ImageBuilder) super.load(bytes);
    }

    public ImageBuilder<Drawable> loadUri(Uri uri) {
        return (ImageBuilder) super.load(uri);
    }

    @Override
    public RequestBuilder load(Integer integer) {
        return loadResourceId(integer);
    }

    public <ResourceType> ImageBuilder<ResourceType> asType(Class<ResourceType> resourceType) {
        // glide and context are the base manager's fields; passing this ties the builder's
        // requests to this manager's lifecycle.
        return new ImageBuilder<>(glide, this, resourceType, context);
    }

    @Override
    public RequestBuilder load(Object object) {
        return loadModel(object);
    }

    @Override
    public RequestBuilder download(Object object) {
        // The returned builder delivers a File from Glide's cache rather than a decoded image.
        return loadAsFile(object);
    }

    public ImageBuilder<Drawable> loadModel(Object object) {
        return (ImageBuilder) super.load(object);
    }

    public ImageBuilder<File> loadAsFile(Object object) {
        return (ImageBuilder) super.download(object);
    }

    // Keeps the stored options an ImageOptions so that typed option calls work later.
    @Override
    protected synchronized void setRequestOptions(RequestOptions requestOptions) {
        // An ImageOptions passes through unchanged, and any other options are applied onto a fresh
        // ImageOptions. For example, a plain RequestOptions with centerCrop set becomes an
        // ImageOptions with centerCrop set.
        if (!(requestOptions instanceof ImageOptions)) {
            requestOptions = new ImageOptions().applyOptions(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }

    public ImageBuilder<Bitmap> asBitmap() {
        return (ImageBuilder) super.asBitmap();
    }

    public ImageBuilder<Drawable> asDrawable() {
        return (ImageBuilder) super.asDrawable();
    }

    public ImageBuilder<File> asFile() {
        return (ImageBuilder) super.asFile();
    }

    @Override
    public RequestBuilder<Drawable> load(String string) {
        return loadUrl(string);
    }

    @Override
    public RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        // Forwards to applyRequestOptions so that both names share one base call and return this
        // manager.
        return applyRequestOptions(requestOptions);
    }

    public ImageManager applyRequestOptions(RequestOptions requestOptions) {
        return (ImageManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public RequestBuilder load(byte[] bytes) {
        return loadBytes(bytes);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public RequestBuilder as(Class resourceType) {
        // Raw override: any requested class goes to asType, which is how the as* and load calls
        // above end up with an ImageBuilder.
        return asType(resourceType);
    }
}
