/*
 * Plain event object carrying a single file path string supplied at construction.
 */
package com.taltalia.myeditor.router.editor.export;

public class ExportDialogDoneEvent {

    public ExportDialogDoneEvent(String filePath) {
        this.filePath = filePath;
    }

    public String filePath;


}
