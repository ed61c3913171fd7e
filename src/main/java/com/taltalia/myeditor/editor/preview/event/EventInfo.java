/*
 * Pairs an event type code with an optional list of integer ids; built with the type alone, getIds
 * returns null.
 */
package com.taltalia.myeditor.editor.preview.event;

import java.util.List;

public class EventInfo {
    private int eventType;
    private List<Integer> ids;

    public EventInfo(int eventType) {
        this.eventType = eventType;
    }

    public EventInfo(int eventType, List<Integer> ids) {
        this.eventType = eventType;
        this.ids = ids;
    }

    public List<Integer> getIds() {
        return ids;
    }


    public int getEventType() {
        return eventType;
    }

}
