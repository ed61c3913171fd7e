/*
 * Glide factory whose build returns a new NavEffectBitmapLoader on each call.
 */
package com.taltalia.myeditor.editor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.taltalia.myeditor.editor.effects.nav.NavEffectItem;

public class NavEffectBitmapLoaderFactory implements ModelLoaderFactory<NavEffectItem, Bitmap> {

    @Override
    public ModelLoader<NavEffectItem, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new NavEffectBitmapLoader();
    }

    /**
     * Left empty because the loaders have no fields to release.
     */
    @Override
    public void teardown() {
    }
}
