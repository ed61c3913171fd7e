/*
 * Glide model loader that turns a NavEffectItem into a Bitmap, following the same pattern as the
 * clip-sort loader. The cache key comes from the item's signature, and a NavEffectFetcher produces
 * the bitmap.
 */
package com.taltalia.myeditor.editor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.myeditor.editor.effects.nav.NavEffectItem;

public class NavEffectBitmapLoader implements ModelLoader<NavEffectItem, Bitmap> {

    @Override
    public LoadData<Bitmap> buildLoadData(NavEffectItem navEffectItem, int width, int height, Options options) {
        return loadData(navEffectItem,width,height,options);
    }

    @Override
    public boolean handles(NavEffectItem navEffectItem) {
        return canHandle(navEffectItem);
    }

    public LoadData<Bitmap> loadData(NavEffectItem item, int width, int height, Options options) {
        // Equal signatures give equal keys, so those items share cache entries.
        return new LoadData<>(new ObjectKey(item.getSignature()), new NavEffectFetcher(item));
    }

    /**
     * Claims every item, without logging.
     */
    public boolean canHandle(NavEffectItem item) {
        return true;
    }
}
