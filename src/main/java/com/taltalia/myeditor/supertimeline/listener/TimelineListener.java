/*
 * Contract through which the main clip track reports to its owner. It passes on scroll and zoom
 * changes, path changes, seeks and thumbnail bitmaps, and edits to VideoClip items such as
 * insertion, trimming, resizing, moving, swapping, locking, cutting, splitting, muting and
 * removal. The owner answers queries for all clips, the selected clips and a clip by engine id,
 * and it can turn track scrolling and zooming on or off.
 */
package com.taltalia.myeditor.supertimeline.listener;

import android.graphics.Bitmap;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.List;

public interface TimelineListener {
    void onTrackScrolled(int scrollX, int totalWidth, boolean isDragging);
    void onZoomChanged(int deltaPx);
    void onClipPathChanged(String path);
    void onAudioPathChanged(String path);
    void onItemInserted(int index, VideoClip clip, boolean isSplit);
    void onItemTrimmed(VideoClip clip, int direction);
    void onSpectrumUpdated(VideoClip clip, int length, Float[] data);
    void onItemMoved(VideoClip clip, long offset, long delta);
    void onItemResized(VideoClip clip, long newStart, long width, boolean toLeft);
    void onItemSelected(VideoClip clip, boolean selected);
    void onThumbnailReady(boolean isVideo, Bitmap bitmap);
    void onItemSwapped(VideoClip clipA, VideoClip clipB);
    void onItemLocked(VideoClip clip, boolean locked);
    List<VideoClip> getAllClips();
    void clearClips();
    void onItemRemoved(VideoClip clip);
    List<VideoClip> getSelectedClips();
    void onSeek(long position, boolean isManual);
    void onItemFocused(VideoClip clip);
    void onItemCut(VideoClip clip);
    void onItemSplit(VideoClip clip);
    void onItemMuted(VideoClip clip);
    void onItemUpdated(VideoClip clip);
    void setScrollEnabled(boolean enabled);
    void setZoomEnabled(boolean enabled);
    /**
     * Matches against the engineId field that each VideoClip carries.
     */
    VideoClip findClipById(String engineId);
}
