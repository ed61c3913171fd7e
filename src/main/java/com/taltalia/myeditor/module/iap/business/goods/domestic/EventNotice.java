/*
 * Read-only notice with a title, content and integer type. It has no setters, so without
 * reflective filling the getters return null and 0.
 */
package com.taltalia.myeditor.module.iap.business.goods.domestic;

public class EventNotice {
    private String eventContent;
    private int    eventType;
    private String title;

    public EventNotice() {
    }

    public String getEventContent() {
        return eventContent;
    }

    public int getEventType() {
        return eventType;
    }

    public String getTitle() {
        return title;
    }
}
