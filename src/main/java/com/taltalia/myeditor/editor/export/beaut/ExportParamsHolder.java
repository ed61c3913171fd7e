/*
 * Mutable wrapper around a VideoExportParamsModel; the public field can be read or replaced by
 * whoever holds it.
 */
package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;

public class ExportParamsHolder {
    public VideoExportParamsModel exportParams;

    public ExportParamsHolder(VideoExportParamsModel params) {
        this.exportParams = params;
    }
}
