/*
 * Glide model loader that turns an EffectItem into a Bitmap. It pairs a cache key built from the
 * item's signature with an EffectBitmapFetcher, which does the loading. handles and buildLoadData
 * forward to supportsEffect and createLoadData.
 */
package com.taltalia.myeditor.editorx.thumbnail;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

public class EffectModelLoader
        implements ModelLoader<EffectItem, Bitmap> {

    /**
     * Accepts every item, so Glide sends all EffectItem models to this loader.
     */
    public boolean supportsEffect(@NonNull EffectItem item) {
        return true;
    }

    @Nullable
    public LoadData<Bitmap> createLoadData(@NonNull EffectItem item, int width, int height,
                                           @NonNull Options options) {
        // The key depends only on the signature, and width, height and options are not passed on;
        // the fetcher gets only the item.
        return new LoadData<>(new ObjectKey(item.getSignature()), new EffectBitmapFetcher(item));
    }

    @Override
    public boolean handles(@NonNull EffectItem effectItem) {
        return supportsEffect(effectItem);
    }

    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull EffectItem effectItem, int width, int height, @NonNull Options options) {
        return createLoadData(effectItem,width,height,options);
    }
}
