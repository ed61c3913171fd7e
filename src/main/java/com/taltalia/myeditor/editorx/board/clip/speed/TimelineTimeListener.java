package com.taltalia.myeditor.editorx.board.clip.speed;

import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.TimeListener;

/**
 * Forwards timeline time changes to the panel, which seeks the owner to the new time.
 */
class TimelineTimeListener implements TimeListener {

    private final SpeedSubView speedPanel;

    public TimelineTimeListener(SpeedSubView speedPanel) {
        this.speedPanel = speedPanel;
    }

    @Override
    public void onTimeChanged(long newCurrentTime, TouchAction touchAction) {
        speedPanel.onTimeChanged(newCurrentTime, touchAction);
    }
}
