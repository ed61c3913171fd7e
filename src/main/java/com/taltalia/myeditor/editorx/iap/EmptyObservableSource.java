package com.taltalia.myeditor.editorx.iap;

import io.rxcore.aa;
import io.rxcore.y;

final class EmptyObservableSource<T> implements aa<Boolean> {
    /**
     * Stateless, so one shared instance serves every subscriber.
     */
    public static final EmptyObservableSource EMPTY_SUBSCRIBER = new EmptyObservableSource<>();

    @Override
    public final void subscribe(y<Boolean> emitter) {
        // Never emits.
    }
}
