/*
 * Glide model loader that turns a ClipSortItem into a Bitmap. buildLoadData and handles hand off
 * to the public loadData and canHandle. loadData pairs a cache key taken from the item's signature
 * with a ClipSortFetcher that produces the bitmap.
 */
package com.taltalia.myeditor.editor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editor.preview.clipsort.ClipSortItem;

public class ClipSortBitmapLoader implements ModelLoader<ClipSortItem, Bitmap> {

    @Override
    public LoadData<Bitmap> buildLoadData(ClipSortItem clipSortItem, int width, int height, Options options) {
        return loadData(clipSortItem,width,height,options);
    }

    @Override
    public boolean handles(ClipSortItem clipSortItem) {
        return canHandle(clipSortItem);
    }

    public LoadData<Bitmap> loadData(ClipSortItem item, int width, int height, Options options) {
        // Items with equal signatures map to the same key, so Glide can serve one from the other's
        // cached bitmap.
        return new LoadData<>(new ObjectKey(item.getSignature()), new ClipSortFetcher(item));
    }

    /**
     * Accepts every item and logs each check.
     */
    public boolean canHandle(ClipSortItem item) {
        LogUtilsV2.d("GlideV4 handles");
        return true;
    }
}
