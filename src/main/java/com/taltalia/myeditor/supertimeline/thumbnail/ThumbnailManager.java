/*
 * Thin facade in which each method forwards to the ThumbnailCache singleton: static methods for
 * setup, submission and release, instance methods for per-item bitmap requests. ThumbnailTask is
 * the item the cache works on, and ThumbnailCallback receives a ready bitmap.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

import android.graphics.Bitmap;

import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;

public class ThumbnailManager {

    public static void setSource(ThumbnailSource source){
        ThumbnailCache.getInstance().setProvider(source);
    }

    public static void submit(PrioritizedTask task) {
        ThumbnailCache.getInstance().submit(task);
    }

    public static void release() {
        ThumbnailCache.getInstance().release();
    }

    public Bitmap loadBitmap(ThumbnailTask task, long time){
        return ThumbnailCache.getInstance().getBitmap(task, time);
    }

    public void execute(ThumbnailTask task) {
        ThumbnailCache.getInstance().addItem(task);
    }

    /**
     * Forwards to ThumbnailCache.removeItem, passing force through.
     */
    public void schedule(ThumbnailTask task, boolean force) {
        ThumbnailCache.getInstance().removeItem(task, force);
    }

    /**
     * Unlike loadBitmap, the result comes back through callback rather than as a return value.
     */
    public void requestThumbnails(TimeLineBeanData data, ThumbnailCallback callback, long time) {
        ThumbnailCache.getInstance().loadBitmap(data, callback, time);
    }

    public interface ThumbnailCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public interface ThumbnailTask{
        void startTask();
        TimeLineBeanData getTimeLineBeanData();
        long getTotalTime();
    }
}
