/*
 * Event carrying one flag, set only at construction, that says whether new feedback messages
 * exist.
 */
package com.taltalia.myeditor.router.app.event;

public class FeedbackNewMsgEvent {
    private boolean hasNew;

    public FeedbackNewMsgEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public boolean hasNew() {
        return hasNew;
    }
}
