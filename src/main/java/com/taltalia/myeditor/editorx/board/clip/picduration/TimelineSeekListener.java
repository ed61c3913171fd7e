/*
 * Forwards time changes from the scale timeline to PicDurationView.onTimelineSeek, which asks the
 * board to start playback at that time; the touch action is passed along but not used there.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.TimeListener;

final class TimelineSeekListener implements TimeListener {
    private final PicDurationView boardView;

    public TimelineSeekListener(PicDurationView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void onTimeChanged(long time, TouchAction action) {
        boardView.onTimelineSeek(time, action);
    }
}
