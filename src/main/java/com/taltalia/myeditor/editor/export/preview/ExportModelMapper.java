/*
 * RxJava map step that takes the VideoExportParamsModel emitted upstream and runs
 * ExportPresenter.exportProject on it, with the project, context, engine project, slide manager
 * and flag captured at construction. The model that exportProject returns is what flows
 * downstream. Any exception, checked ones included, leaves apply unchanged through the rethrow
 * helper, so the stream ends in onError with the original throwable.
 */
package com.taltalia.myeditor.editor.export.preview;

import android.content.Context;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

class ExportModelMapper implements io.reactivex.functions.Function {
    private final ExportPresenter presenter;
    private final DataItemProject project;
    private final Context context;
    private final EngineProject engineProject;
    private final ProjectManagerBase slideSession;
    private final boolean withWatermark;

    public ExportModelMapper(ExportPresenter presenter, DataItemProject project, Context context,
                             EngineProject engineProject, ProjectManagerBase slideSession, boolean withWatermark) {
        this.presenter = presenter;
        this.project = project;
        this.context = context;
        this.engineProject = engineProject;
        this.slideSession = slideSession;
        this.withWatermark = withWatermark;
    }

    /**
     * The upstream item must be a VideoExportParamsModel; any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        try {
            return presenter.exportProject(
                    project,
                    context,
                    engineProject,
                    slideSession,
                    withWatermark,
                    (VideoExportParamsModel) obj
            );
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
