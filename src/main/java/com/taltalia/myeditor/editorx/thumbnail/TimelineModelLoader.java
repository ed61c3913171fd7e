/*
 * Glide model loader that turns a ThumbnailRequest into a Bitmap. It pairs a cache key built from
 * the request's signature with a TimelineBitmapFetcher, which renders or looks up the thumbnail.
 * handles and buildLoadData forward to supportsItem and createLoadData.
 */
package com.taltalia.myeditor.editorx.thumbnail;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailRequest;

public class TimelineModelLoader
        implements ModelLoader<ThumbnailRequest, Bitmap> {

    /**
     * Accepts every request, so Glide sends all ThumbnailRequest models here.
     */
    public boolean supportsItem(@NonNull ThumbnailRequest item) {
        return true;
    }

    @Nullable
    public LoadData<Bitmap> createLoadData(@NonNull ThumbnailRequest item, int width, int height,
                                             @NonNull Options options) {
        // The key comes only from the signature; the fetcher uses the width and height stored in
        // the request, not the width and height passed in here.
        return new LoadData<>(new ObjectKey(item.getSignature()), new TimelineBitmapFetcher(item));
    }

    @Override
    public boolean handles(@NonNull ThumbnailRequest thumbnailRequest) {
        return supportsItem(thumbnailRequest);
    }

    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull ThumbnailRequest thumbnailRequest, int width, int height, @NonNull Options options) {
        return createLoadData(thumbnailRequest, width, height, options);
    }
}
