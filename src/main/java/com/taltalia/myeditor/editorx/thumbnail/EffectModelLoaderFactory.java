/*
 * Glide factory that returns a new EffectModelLoader from each build call, so that Glide can load
 * Bitmaps for EffectItem models; teardown has nothing to release.
 */
package com.taltalia.myeditor.editorx.thumbnail;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

public class EffectModelLoaderFactory
        implements ModelLoaderFactory<EffectItem, Bitmap> {

    @NonNull
    @Override
    public ModelLoader<EffectItem, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new EffectModelLoader();
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
}
