/*
 * The access an edit operation has to the project: the live storyboard, the clip and effect
 * models, cursor data, and the screen, display and edit sizes. ModifyOperation.apply copies the
 * storyboard this returns.
 */
package com.taltalia.mobile.engine.modify;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.cursor.ClipCursor;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;

import xiaoying.engine.storyboard.QStoryboard;

public interface ModifyContext {

    ClipCursor getBoardInfo();

    VeMSize getScreenSize();

    VeMSize getDisplaySize();

    VeMSize getEditSize();

    TimelineClips getClipModel();

    EffectDataSource getEffectModel();

    QStoryboard getStoryboard();
}
