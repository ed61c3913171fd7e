/*
 * Glide factory that hands out the clip-sort loader. Each build call creates a new
 * ClipSortBitmapLoader.
 */
package com.taltalia.myeditor.editor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editor.preview.clipsort.ClipSortItem;

public class ClipSortBitmapLoaderFactory implements ModelLoaderFactory <ClipSortItem, Bitmap> {

    @Override
    public ModelLoader<ClipSortItem, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new ClipSortBitmapLoader();
    }

    @Override
    public void teardown() {
        LogUtilsV2.d("GlideV4 teardown");
    }
}
