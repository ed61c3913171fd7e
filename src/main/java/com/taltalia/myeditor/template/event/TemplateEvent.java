package com.taltalia.myeditor.template.event;

/**
 * Posted on the EventBus when an installed template (or roll) of a category was deleted; ttid is
 * empty when only the category is known.
 */
public class TemplateEvent {
    public final String categoryId;
    public final String ttid;

    public TemplateEvent(String categoryId, String ttid) {
        this.categoryId = categoryId;
        this.ttid = ttid;
    }
}
