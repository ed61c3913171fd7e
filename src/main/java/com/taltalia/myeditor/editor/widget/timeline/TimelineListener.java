/*
 * Callbacks for timeline position, state, and seek or play availability.
 */
package com.taltalia.myeditor.editor.widget.timeline;

public interface TimelineListener {
    void onPositionChanged(int newPosition);

    void onStateChanged();

    void onSeekEnabledChanged(boolean enabled);

    void onPlayEnabledChanged(boolean enabled);
}
