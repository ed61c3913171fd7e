/*
 * Returns a thumbnail for a source at a given time from the shared ThumbnailCache instance, and
 * declares what a source supplies: its total time, its timeline data and a callback for when
 * loading finishes.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail;

import android.graphics.Bitmap;

import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model.TimeLineBeanData;

public class ThumbnailGenerator {

  public Bitmap createThumbnail(ThumbnailSource item, long time) {
    return ThumbnailCache.getInstance().getThumbnail(item, time);
  }

  public interface ThumbnailSource {
    long getTotalTime();

    TimeLineBeanData getTimeLineBeanData();

    void onLoaded();
  }
}
