/*
 * Bitmap source that ThumbnailManager.setSource hands to ThumbnailCache: bitmaps by item time or
 * index, an empty placeholder, frame-time lookup, and removal of tasks by key.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

import android.graphics.Bitmap;

import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;

public interface ThumbnailSource {

    Bitmap getBitmapForTime(TimeLineBeanData itemData, long timeMS);

    Bitmap getBitmapAt(int index);

    Bitmap getEmptyBitmap();

    long computeFrameTime(TimeLineBeanData itemData, long timeMS);

    void removeTasksByKey(String key);
}
