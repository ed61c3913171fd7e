/*
 * Work ThumbnailLoader runs on an io thread: load a file bitmap at a size, get a frame at a time,
 * cache a bitmap.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

import android.graphics.Bitmap;

public interface ThumbnailProvider {

    Bitmap loadBitmapFile(String path, int width, int height);

    Bitmap getFrameBitmap(long time, boolean accurate);

    boolean cacheBitmap(boolean cover, Bitmap bitmap);
}
