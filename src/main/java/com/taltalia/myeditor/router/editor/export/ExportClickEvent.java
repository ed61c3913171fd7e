/*
 * Plain event object holding one public, mutable long id set at construction.
 */
package com.taltalia.myeditor.router.editor.export;

public class ExportClickEvent {
    public ExportClickEvent(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long uniqueId;
}
