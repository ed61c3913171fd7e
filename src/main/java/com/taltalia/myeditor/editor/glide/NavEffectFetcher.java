package com.taltalia.myeditor.editor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.taltalia.mobile.engine.template.StyleBitmapRenderer;
import com.taltalia.myeditor.editor.effects.nav.NavEffectItem;

/**
 * Loads the thumbnail of an effect template for Glide (NavEffectBitmapLoader): the template file
 * drawn at the item's size by the engine's StyleBitmapRenderer. Fails when nothing can be drawn.
 */
public class NavEffectFetcher implements DataFetcher<Bitmap> {
    private final NavEffectItem item;
    private volatile boolean cancelled;

    public NavEffectFetcher(NavEffectItem item) {
        this.item = item;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
        Bitmap bitmap = cancelled ? null : StyleBitmapRenderer.renderBitmap(item.path, item.width, item.height);
        if (bitmap == null) {
            callback.onLoadFailed(new IllegalStateException("no thumbnail for " + item.path));
        } else {
            callback.onDataReady(bitmap);
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
