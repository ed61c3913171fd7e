package com.taltalia.myeditor.editor.studio;

/**
 * Passes projectUrl and the holder to ProjectExportHelper.loadEngineProjectData, which receives
 * the emitter directly.
 */
class DraftLoadSubscriber implements io.rxcore.s {
    private final ProjectExportHelper.ProjectHolder mode;
    private final String projectUrl;

    public DraftLoadSubscriber(String url, ProjectExportHelper.ProjectHolder mode) {
        this.projectUrl = url;
        this.mode = mode;
    }


    @Override
    public void subscribe(io.rxcore.r emitter) throws Exception {
        ProjectExportHelper.loadEngineProjectData(projectUrl, mode, emitter);
    }
}
