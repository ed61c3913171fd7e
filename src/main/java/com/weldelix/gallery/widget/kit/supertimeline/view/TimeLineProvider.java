/*
 * Shared settings for timeline child views: typeface, current mode and bitmap cache.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.graphics.Typeface;

/**
 * TimeLine 一些公共属性
 *
 */
public interface TimeLineProvider {
    Typeface getTypeface();
    BaseSuperTimeLine.TimelineMode getState();
    BitmapCache getBitmapCache();
}
