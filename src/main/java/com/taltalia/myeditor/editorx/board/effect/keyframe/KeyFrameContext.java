/*
 * Gives the key frame editor its effect model, playhead time, scale percent, effect board and
 * project, and builds mask values when asked.
 */
package com.taltalia.myeditor.editorx.board.effect.keyframe;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;

import xiaoying.engine.clip.QKeyFrameMaskData;

public interface KeyFrameContext
{
    /**
     * The editor passes isMaskType as true only when the key frame type is 3.
     */
    QKeyFrameMaskData.Value createMaskValue(final boolean isMaskType, final boolean flag);

    int getCurrentTime();

    EffectDataModel getEffectModel();

    int getScalePercent();

    BaseEffectController getEffectBoard();

    EngineProject getProject();
}
