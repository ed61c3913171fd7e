package com.taltalia.mobile.engine.project.cursor;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * The ends of the project's clip list: first and last clips, and the theme's start and end
 * clips (null when the theme has none).
 */
public interface ClipCursor {
    ClipModelV2 getFirstClip();

    ClipModelV2 getLastClip();

    ClipModelV2 getStartClip();

    ClipModelV2 getEndClip();

    ClipModelV2 getStartThemeClip();

    ClipModelV2 getEndThemeClip();

    ClipModelV2 getThemeStartClip();

    ClipModelV2 getThemeEndClip();

    /** Id of the theme applied to the storyboard (0 for none). */
    long getThemeId();

    /** Path of the theme applied to the storyboard (null for none). */
    String getThemePath();

    default long getThemeTtid() {
        return getThemeId();
    }

    /** The theme's opening clip (null when the theme has none). */
    default ClipModelV2 getHeadClip() {
        return getThemeStartClip();
    }

    /** The theme's closing clip (null when the theme has none). */
    default ClipModelV2 getTailClip() {
        return getThemeEndClip();
    }

    /** Start (ms) of the theme's back cover (closing clip); -1 when the theme has none. */
    int getBackCoverStart();

    /** The theme's title texts (cover and back cover) of that storyboard. */
    List<EngineSubtitleInfoModel> getSubtitles(QStoryboard storyboard);

    /** The theme's title texts of the project's storyboard, placed for a canvas of that size. */
    List<EngineSubtitleInfoModel> getTitleList(VeMSize canvasSize);
}
