/*
 * Orders the empty set that getPlayRanges returns when the timeline has no current range,
 * comparing by start through the board's helper.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import java.util.Comparator;

import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

class EmptyRangeComparator implements Comparator<TrimRange> {
    public static final EmptyRangeComparator INSTANCE = new EmptyRangeComparator();

    public EmptyRangeComparator() {
    }

    @Override
    public int compare(TrimRange c1, TrimRange c2) {
        return ClipTrimBoard.compareByStartEmpty(c1, c2);
    }
}
