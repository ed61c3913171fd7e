package com.taltalia.myeditor.editor.export.beaut;

/**
 * Posted when the export tips page opens over the export screen (ads are held back until
 * ExportFinishedEvent).
 */
public class ExportStartedEvent {
    public ExportStartedEvent() {
    }
}
