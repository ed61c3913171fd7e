package com.taltalia.myeditor.template.event;

/**
 * Posted on the EventBus when the download of a template (or roll) with this ttid was asked for.
 */
public class TemplateDownloadEvent {
    public final String ttid;

    public TemplateDownloadEvent(String ttid) {
        this.ttid = ttid;
    }
}
