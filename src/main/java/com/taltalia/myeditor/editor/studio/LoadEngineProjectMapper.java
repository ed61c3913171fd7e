/*
 * Second step of ProjectExportHelper.exportProject: flat-maps the holder into the observable from
 * loadEngineProjectStep, built from an EngineProjectLoadSubscriber for the same projectUrl and
 * holder.
 */
package com.taltalia.myeditor.editor.studio;

import io.reactivex.functions.Function;

class LoadEngineProjectMapper implements Function {
    private final String projectUrl;

    public LoadEngineProjectMapper(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    @Override
    public Object apply(Object projectHolder) {
        try {
            return ProjectExportHelper.loadEngineProjectStep(projectUrl, (ProjectExportHelper.ProjectHolder) projectHolder);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
