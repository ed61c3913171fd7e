/*
 * Stateless time listener shared through one static INSTANCE. Each time change from the scale
 * ruler is forwarded to AudioMagicSpeedView's static onScaleTimeChanged.
 */
package com.taltalia.myeditor.editorx.board.audio.speed;

import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.TimeListener;

class ScaleTimelineCallback implements TimeListener {
    /**
     * The class keeps no fields, so a single shared instance can serve every speed view.
     */
    public static final ScaleTimelineCallback INSTANCE = new ScaleTimelineCallback();

    public ScaleTimelineCallback() {
    }

    @Override
    public void onTimeChanged(long newCurrentTime, TouchAction op) {
        AudioMagicSpeedView.onScaleTimeChanged(newCurrentTime, op);
    }
}
