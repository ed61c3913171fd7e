/*
 * Orders key-frame ranges by ascending curPos. Equal positions compare as 0, so a stable sort
 * keeps their existing relative order.
 */
package com.taltalia.myeditor.editor.effects.keyframe;

import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;

import java.util.Comparator;

/**
 * 按 curPos 对关键帧进行排序。
 */
public class KeyFrameRangeComparator implements Comparator<EffectKeyFrameRange> {

    @Override
    public int compare(EffectKeyFrameRange range, EffectKeyFrameRange other) {
        // Delegates so the ordering can also be called directly.
        return compareByPos(range, other);
    }

    /**
     * Sorts by ascending curPos; equal positions return 0.
     */
    public int compareByPos(EffectKeyFrameRange range, EffectKeyFrameRange other) {
        if (range.curPos > other.curPos) {
            return 1;
        } else if (range.curPos < other.curPos) {
            return -1;
        } else {
            return 0;
        }
    }
}
