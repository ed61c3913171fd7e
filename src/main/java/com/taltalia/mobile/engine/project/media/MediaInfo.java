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

    // Names the editor callers use for the theme cursor above.

    default ClipCursor getThemeAPI() {
        return getThemeApi();
    }

    default ClipCursor getThemeModel() {
        return getThemeApi();
    }

    default ClipCursor getThemeInfo() {
        return getThemeApi();
    }

    default ClipCursor getStoryboard() {
        return getThemeApi();
    }

    int getTrackEffect();

    /** The background template the project's clips use (the first clip with a template background). */
    BgModel getBgModel();

    boolean isAutoFit2Rule();

    boolean isCoverEnabled();

    boolean isMvProject();

    void refresh();

    void reload();

    void unInit();
}
