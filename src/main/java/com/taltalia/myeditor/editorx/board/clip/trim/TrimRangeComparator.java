/*
 * Orders the Trim play-range set, which holds one range, by start through the board's static
 * helper; it is shared through INSTANCE.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import java.util.Comparator;

import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

class TrimRangeComparator implements Comparator<TrimRange> {
    public static final TrimRangeComparator INSTANCE = new TrimRangeComparator();

    public TrimRangeComparator() {
    }

    @Override
    public int compare(TrimRange c1, TrimRange c2) {
        return ClipTrimBoard.compareByStart(c1, c2);
    }
}
