/*
 * Glide factory that returns a new TimelineModelLoader from each build call, so that Glide can
 * load Bitmaps for ThumbnailRequest models; teardown has nothing to release.
 */
package com.taltalia.myeditor.editorx.thumbnail;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailRequest;

public class TimelineModelLoaderFactory
        implements ModelLoaderFactory<ThumbnailRequest, Bitmap> {

    @NonNull
    @Override
    public ModelLoader<ThumbnailRequest, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new TimelineModelLoader();
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
}
