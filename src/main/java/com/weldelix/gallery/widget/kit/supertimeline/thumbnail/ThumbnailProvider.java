/*
 * Declares how thumbnail bitmaps are obtained: by index, at a time within timeline data, or as a
 * default, and how a time maps to a frame time.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail;

import android.graphics.Bitmap;

import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model.TimeLineBeanData;

public interface ThumbnailProvider {

  Bitmap getBitmapByIndex(int index);

  long getFrameTime(TimeLineBeanData beanData,long time);

  Bitmap getBitmapAt(TimeLineBeanData beanData,long time);

  Bitmap getDefaultBitmap();
}
