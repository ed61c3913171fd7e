/*
 * RxJava flatMap step that takes the output path emitted upstream and starts an export to it. It
 * calls ExportPresenter.startExport with the context, slide manager, project, engine project,
 * export type and GIF model captured at construction. startExport returns the inner chain that
 * builds the export parameters and runs exportProject, so this step emits the resulting
 * VideoExportParamsModel. Exceptions, checked ones included, leave apply unchanged through
 * rethrow, so the stream terminates with onError.
 */
package com.taltalia.myeditor.editor.export.preview;

import android.content.Context;

import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

class ExportStoryboardMapper implements io.reactivex.functions.Function {
    private final ExportPresenter presenter;
    private final Context context;
    private final ProjectManagerBase slideSession;
    private final DataItemProject project;
    private final EngineProject engineProject;
    private final int exportType;
    private final GifExpModel gifModel;

    public ExportStoryboardMapper(ExportPresenter presenter, Context context, ProjectManagerBase slideSession,
                                  DataItemProject project, EngineProject engineProject, int exportType,
                                  GifExpModel gifModel) {
        this.presenter = presenter;
        this.context = context;
        this.slideSession = slideSession;
        this.project = project;
        this.engineProject = engineProject;
        this.exportType = exportType;
        this.gifModel = gifModel;
    }

    /**
     * The upstream item must be a String path; in exportToFile it comes from ExportPathMapper.
     */
    @Override
    public Object apply(Object path) {
        try {
            return presenter.startExport(
                    context,
                    slideSession,
                    project,
                    engineProject,
                    exportType,
                    gifModel,
                    (String) path
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
