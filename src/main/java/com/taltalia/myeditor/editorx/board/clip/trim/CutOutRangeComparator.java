/*
 * Orders the CutOut play-range set, made of head and tail, by start through the board's static
 * helper; getPlayRanges uses the shared INSTANCE.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import java.util.Comparator;

import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

class CutOutRangeComparator implements Comparator<TrimRange> {
    public static final CutOutRangeComparator INSTANCE = new CutOutRangeComparator();

    public CutOutRangeComparator() {
    }

    @Override
    public int compare(TrimRange c1, TrimRange c2) {
        return ClipTrimBoard.compareByStartCutOut(c1, c2);
    }
}
