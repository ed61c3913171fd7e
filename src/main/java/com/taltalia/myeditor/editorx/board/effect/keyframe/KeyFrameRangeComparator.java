/*
 * Orders key frame ranges by curTime, ascending. The raw compare casts both arguments, so it
 * throws ClassCastException for any other type.
 */
package com.taltalia.myeditor.editorx.board.effect.keyframe;

import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;

import java.util.Comparator;

public class KeyFrameRangeComparator implements Comparator {
    public int compareByCurTime(final EffectKeyFrameRange range1, final EffectKeyFrameRange range2) {
        // Compares the values instead of subtracting them, so extreme times cannot overflow.
        return range1.curTime > range2.curTime ? 1 : (range1.curTime < range2.curTime ? -1 : 0);
    }
    
    @Override
    public int compare(Object range1, Object range2) {
        return this.compareByCurTime((EffectKeyFrameRange)range1, (EffectKeyFrameRange)range2);
    }
}
