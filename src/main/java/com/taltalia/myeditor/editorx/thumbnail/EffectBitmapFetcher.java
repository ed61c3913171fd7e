package com.taltalia.myeditor.editorx.thumbnail;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailRequest;

/**
 * Glide fetcher for an effect list thumbnail (an EffectItem built with a template file and a
 * size). The template is drawn the way timeline items are: TimelineBitmapFetcher with a request of
 * the same path and size. Nothing to release or abort.
 */
public class EffectBitmapFetcher implements DataFetcher<Bitmap> {
    private final EffectItem item;

    public EffectBitmapFetcher(EffectItem item) {
        this.item = item;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
        new TimelineBitmapFetcher(new ThumbnailRequest(item.getFilePath(), item.getWidth(), item.getHeight()))
                .loadData(priority, callback);
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
