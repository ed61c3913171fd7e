/*
 * Glide data fetcher that produces the Bitmap for one timeline ThumbnailRequest, at the width and
 * height given in the request. loadData does the work on the calling thread and passes the result
 * straight to the callback. cleanup and cancel do nothing, because no stream or pending task is
 * kept.
 */
package com.taltalia.myeditor.editorx.thumbnail;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.template.StyleBitmapRenderer;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailRequest;
import com.taltalia.myeditor.template.effect.TemplateManager;

public class TimelineBitmapFetcher implements DataFetcher<Bitmap> {
    /**
     * Supplies the style path and the size that decide which bitmap is produced.
     */
    private final ThumbnailRequest item;

    public TimelineBitmapFetcher(ThumbnailRequest item) {
        this.item = item;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
        Bitmap bitmap = null;
        // A style path that has xyt info is rendered directly; any other path is mapped to a
        // template ID, and that template's thumbnail is fetched at the same size.
        if (TemplateUtils.getXytInfo(item.mStylePath) != null) {
            bitmap = StyleBitmapRenderer.renderBitmap(item.mStylePath, item.width, item.height);
        } else {
            long templateID = TemplateManager.getInstance().getTemplateID(item.mStylePath);
            bitmap = TemplateManager.getInstance().getTemplateThumbnail(templateID, item.width, item.height);
        }
        LogUtilsV2.d("TimelineDataFetcher = " + item + ",getSignature=" + item.getSignature());
        // The result is passed on as returned by whichever branch ran, with no check or retry.
        callback.onDataReady(bitmap);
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
        // Tells Glide that the data came from a local source.
        return DataSource.LOCAL;
    }
}
