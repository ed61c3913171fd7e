/*
 * Adapts ProjectExportHelper.loadProjectData to an RxJava ObservableOnSubscribe: each subscription
 * runs one load with the stored url and holder, and that method emits into the emitter it is
 * given.
 */
package com.taltalia.myeditor.editor.studio;

/**
 * Passes projectUrl and the holder to ProjectExportHelper.loadProjectData, which receives the
 * emitter directly.
 */
class EngineProjectLoadSubscriber implements io.reactivex.ObservableOnSubscribe {
    private final ProjectExportHelper.ProjectHolder holder;
    private final String projectUrl;

    EngineProjectLoadSubscriber(String url, ProjectExportHelper.ProjectHolder holder) {
        this.projectUrl = url;
        this.holder = holder;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        ProjectExportHelper.loadProjectData(projectUrl, holder, emitter);
    }
}
