/*
 * RxJava ObservableOnSubscribe that, on every subscription, hands its stored project URL,
 * ProjectHolder and the emitter to ProjectExportHelper.loadEngineProjectData, which then drives
 * the emissions.
 */
package com.taltalia.myeditor.editor.studio;

class DraftLoadSubscriber implements io.reactivex.ObservableOnSubscribe {
    private final ProjectExportHelper.ProjectHolder mode;
    private final String projectUrl;

    public DraftLoadSubscriber(String url, ProjectExportHelper.ProjectHolder mode) {
        this.projectUrl = url;
        this.mode = mode;
    }


    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        ProjectExportHelper.loadEngineProjectData(projectUrl, mode, emitter);
    }
}
