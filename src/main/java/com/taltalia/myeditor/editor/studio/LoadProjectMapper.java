/*
 * First step of ProjectExportHelper.exportProject: flat-maps the empty holder into the observable
 * from loadProjectStep, built from a DraftLoadSubscriber for the same projectUrl and holder.
 */
package com.taltalia.myeditor.editor.studio;

import io.reactivex.functions.Function;

class LoadProjectMapper implements Function {
    private final String projectUrl;

    public LoadProjectMapper(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    @Override
    public Object apply(Object projectHolder) {
        try {
            return ProjectExportHelper.loadProjectStep(projectUrl, (ProjectExportHelper.ProjectHolder) projectHolder);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
