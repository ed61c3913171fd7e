/*
 * Adapts an optional no-argument callback into a Kotlin Function0 that runs the callback when one
 * is present and always returns Unit. Callers may therefore pass null, and invoking it then does
 * nothing.
 */
package com.taltalia.myeditor.editor.studio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeleteCallbackWrapper extends Lambda implements Function0 {
    final Function0<Unit> callback;

    DeleteCallbackWrapper(Function0<Unit> callback) {
        super(0);
        this.callback = callback;
    }

    public final void run() {
        Function0<Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public final Object invoke() {
        run();
        return Unit.INSTANCE;
    }
}
