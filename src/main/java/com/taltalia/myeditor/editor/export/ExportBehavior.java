package com.taltalia.myeditor.editor.export;

/**
 * The export flow's name for the export behaviour events (editor.behavior.ExportBehavior).
 */
public final class ExportBehavior extends com.taltalia.myeditor.editor.behavior.ExportBehavior {
    private ExportBehavior() {
    }
}
