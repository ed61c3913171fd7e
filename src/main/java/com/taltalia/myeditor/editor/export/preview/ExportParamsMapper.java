/*
 * RxJava map step that turns the Boolean token emitted upstream into a VideoExportParamsModel
 * through ExportPresenter.buildExportParams. It uses the project, context, slide flag, export
 * type, GIF model, output path and flag captured at construction, with the token as the last
 * argument. Failures from the builder, checked exceptions included, are rethrown as they are, so
 * the stream ends in onError.
 */
package com.taltalia.myeditor.editor.export.preview;

import android.content.Context;

import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

class ExportParamsMapper implements io.reactivex.functions.Function {
    private final DataItemProject project;
    private final Context context;
    private final boolean fromSlide;
    private final int exportType;
    private final GifExpModel gifModel;
    private final String outputPath;
    private final boolean withWatermark;

    public ExportParamsMapper(DataItemProject projectItem, Context context, boolean fromSlide, int exportType,
                              GifExpModel gifModel, String outputPath, boolean withWatermark) {
        this.project = projectItem;
        this.context = context;
        this.fromSlide = fromSlide;
        this.exportType = exportType;
        this.gifModel = gifModel;
        this.outputPath = outputPath;
        this.withWatermark = withWatermark;
    }

    /**
     * When the stored project is null, buildExportParams returns null, and that null becomes this
     * step's result.
     */
    @Override
    public Object apply(Object token) {
        try {
            return ExportPresenter.buildExportParams(
                    project,
                    context,
                    fromSlide,
                    exportType,
                    gifModel,
                    outputPath,
                    withWatermark,
                    (Boolean) token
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
