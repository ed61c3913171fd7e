package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 3: a speed operation on the focused clip. Event 1 pauses (tracking started), 2 applies
 * a new speed, 3 re-applies the keep-tone choice at the clip's current speed.
 */
public class ClipOperation extends PlayerAction {
    private final int focusIndex;
    private final int eventType;
    private float speed;
    private boolean keepTone;

    public ClipOperation(int category, int focusIndex, int eventType, float speed) {
        super(category);
        this.focusIndex = focusIndex;
        this.eventType = eventType;
        this.speed = speed;
    }

    public ClipOperation(int category, int focusIndex, int eventType, float speed, boolean keepTone) {
        this(category, focusIndex, eventType, speed);
        this.keepTone = keepTone;
    }

    public ClipOperation(int category, int focusIndex, int eventType, boolean keepTone) {
        super(category);
        this.focusIndex = focusIndex;
        this.eventType = eventType;
        this.keepTone = keepTone;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public int getEventType() {
        return eventType;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isKeepTone() {
        return keepTone;
    }
}
