package com.taltalia.myeditor.editor.share;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;

/**
 * Fills the upload info later, for posting to a handler. It holds references, not copies, so
 * changes to these objects before run are seen.
 */
class ExportShareTaskRunnable implements Runnable {
    private final ExportShareView shareView;
    private final ExportActIntentModel intentModel;
    private final EngineProject projectInfo;
    private final VideoExportParamsModel exportParams;

    public ExportShareTaskRunnable(ExportShareView shareView, ExportActIntentModel intentModel, EngineProject projectInfo, VideoExportParamsModel exportParams) {
        this.shareView = shareView;
        this.intentModel = intentModel;
        this.projectInfo = projectInfo;
        this.exportParams = exportParams;
    }

    @Override
    public void run() {
        shareView.fillUploadInfo(intentModel, projectInfo, exportParams);
    }
}
