package com.taltalia.myeditor.editor.export.beaut;

/**
 * Posted when the user leaves the export tips (the export screen may show ads again).
 */
public class ExportFinishedEvent {
    public ExportFinishedEvent() {
    }
}
