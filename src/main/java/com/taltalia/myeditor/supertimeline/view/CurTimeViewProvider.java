/*
 * Declares what a CurTimeView is built with: callbacks it can use to fetch a bitmap cache, a
 * thumbnail manager, a typeface, the timeline state and whether it is selectable.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.graphics.Typeface;

import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;

public interface CurTimeViewProvider {

    public abstract BitmapCache getTimeLineData();

    public abstract ThumbnailManager getThumbnailInfo();

    public abstract Typeface getTypeface();

    public abstract BaseSuperTimeLine.TimelineState getState();

    public abstract boolean isSelectable();
}
