package com.taltalia.mobile.engine.helper;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

/** Reads of the storyboard for the timeline views. */
public class StoryboardHelper {

    /** Timeline ranges (start, length ms) of the effects of the group (track type); empty when none. */
    public static List<QRange> getRangeSource(QStoryboard storyboard, int trackType) {
        List<QRange> ranges = new ArrayList<>();
        int count = BubbleStateFactory.getEffectCount(storyboard, trackType);
        for (int i = 0; i < count; i++) {
            QEffect effect = BubbleStateFactory.getEffect(storyboard, trackType, i);
            Object range = effect == null ? null : effect.getProperty(EngineHelper.PROP_DEST_RANGE);
            if (range instanceof QRange) {
                ranges.add((QRange) range);
            }
        }
        return ranges;
    }
}
