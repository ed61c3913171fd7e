/*
 * Glide calls loadData on its worker thread; the frame is read synchronously and exactly one
 * callback, data or failure, is sent. cancel only sets a flag that is checked before the engine
 * call, so a cancel that arrives during the frame read does not stop it.
 */
package com.taltalia.myeditor.editor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.editor.preview.clipsort.ClipSortItem;

import xiaoying.engine.clip.QClip;

/**
 * Loads a clip cell's thumbnail for Glide (ClipSortBitmapLoader): the clip's frame at its start
 * (ClipSortItem.getFramePosition) taken by the engine. Fails when the clip is gone or no frame
 * comes back.
 */
public class ClipSortFetcher implements DataFetcher<Bitmap> {
    private final ClipSortItem item;
    private volatile boolean cancelled;

    public ClipSortFetcher(ClipSortItem item) {
        this.item = item;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
        Bitmap bitmap = null;
        // A cancelled fetch, or one without a storyboard, skips the engine and ends in the failure
        // branch.
        if (!cancelled && item.storyboard != null) {
            QClip clip = ClipUtils.getClip(item.storyboard, item.engineIndex);
            // Width and height are both THUMB_SIZE, so a square frame is requested; isReverse is
            // handed to the engine with the request.
            bitmap = ClipUtils.getFrameBitmap(clip, item.getFramePosition(), ClipSortItem.THUMB_SIZE,
                    ClipSortItem.THUMB_SIZE, true, item.isReverse, false);
        }
        if (bitmap == null) {
            callback.onLoadFailed(new IllegalStateException("no frame for clip " + item.engineIndex));
        } else {
            callback.onDataReady(bitmap);
        }
    }

    /**
     * No state is held between calls, so there is nothing to release.
     */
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
        // LOCAL tells Glide the data came from the device rather than from a remote source.
        return DataSource.LOCAL;
    }
}
