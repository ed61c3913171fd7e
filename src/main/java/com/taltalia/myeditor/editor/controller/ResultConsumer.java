/*
 * Adapts ExportPresenter.onExportDone to an RxJava Consumer, casting each value to Boolean and
 * rethrowing any failure unwrapped.
 */
package com.taltalia.myeditor.editor.controller;

import io.reactivex.functions.Consumer;

class ResultConsumer implements Consumer<Object> {
    private final ExportPresenter presenter;

    public ResultConsumer(ExportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object t) {
        try {
            // A non-Boolean value fails this cast, and the ClassCastException is rethrown the same
            // way.
            presenter.onExportDone((Boolean) t);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
