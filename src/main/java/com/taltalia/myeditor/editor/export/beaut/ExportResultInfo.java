/*
 * Holds the path and dimensions of an exported file as public mutable fields.
 */
package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.myeditor.common.MSize;

public class ExportResultInfo {

    public String filePath;

    public MSize size;

    /**
     * Copies the field references, so the copy shares the same MSize instance as the source.
     */
    public ExportResultInfo(ExportResultInfo exportResultInfo) {
        this.filePath = exportResultInfo.filePath;
        this.size = exportResultInfo.size;
    }

    public ExportResultInfo(String filePath, MSize size) {
        this.filePath = filePath;
        this.size = size;
    }
}
