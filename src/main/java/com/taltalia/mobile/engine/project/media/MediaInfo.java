package com.taltalia.mobile.engine.project.media;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.cursor.ClipCursor;

/**
 * Facts about the open project's media: length, the sizes it is shown and made at, its clip
 * ends, the track of its sound effects and its mode flags.
 */
public interface MediaInfo {
    int getDuration();

    VeMSize getStreamSize();

    VeMSize getSurfaceSize();

    VeMSize getCanvasSize();

    VeMSize getScreenSize();

    VeMSize getSize();

    ClipCursor getClipCursor();

    ClipCursor getThemeApi();

    ClipCursor getThemeClips();

    int getTrackEffect();

    boolean isAutoFit2Rule();

    boolean isCoverEnabled();

    boolean isMvProject();

    void refresh();

    void reload();

    void unInit();
}
