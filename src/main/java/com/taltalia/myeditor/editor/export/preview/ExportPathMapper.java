/*
 * Shared RxJava map step that turns an upstream Boolean into a fresh temporary .mp4 path from
 * ExportPresenter.createOutputPath. It rethrows any failure unchanged, so the stream errors out.
 */
package com.taltalia.myeditor.editor.export.preview;

class ExportPathMapper implements io.reactivex.functions.Function {
    public static final ExportPathMapper instance = new ExportPathMapper();


    @Override
    public Object apply(Object o) {
        try {
            return ExportPresenter.createOutputPath((Boolean) o);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
