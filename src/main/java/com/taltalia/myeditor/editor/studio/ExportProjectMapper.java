/*
 * Third step of ProjectExportHelper.exportProject: maps the holder, with both fields set, to the
 * zip path returned by exportProjectZip.
 */
package com.taltalia.myeditor.editor.studio;

import io.reactivex.functions.Function;

class ExportProjectMapper implements Function {
    public static final ExportProjectMapper INSTANCE = new ExportProjectMapper();

    public ExportProjectMapper() {}

    @Override
    public Object apply(Object projectHolder) {
        try {
            return ProjectExportHelper.exportProjectZip((ProjectExportHelper.ProjectHolder) projectHolder);
        } catch (Throwable throwable) {
            // The cast is unchecked after erasure, so any throwable reaches RxJava unwrapped; the
            // RuntimeException return type only lets the caller write throw.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
