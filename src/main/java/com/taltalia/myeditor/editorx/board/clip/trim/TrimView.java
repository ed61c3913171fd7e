/*
 * What the playback controller reads from the board: the edit range, the sorted play ranges and
 * the timeline, plus setters for the playhead and play state.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import com.taltalia.myeditor.timeline.fixed.trim.MultiTrimTimeline;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

import java.util.TreeSet;

public interface TrimView {
    void setPlayState(boolean isPlaying);

    TrimRange getEditRange();

    TreeSet<TrimRange> getPlayRanges();

    MultiTrimTimeline getTimeline();

    void seekTo(int position);

}
