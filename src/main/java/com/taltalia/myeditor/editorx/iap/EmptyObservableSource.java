/*
 * Shared SingleOnSubscribe whose body does nothing, so a Single built on it neither succeeds nor
 * fails, and stays pending until its subscriber disposes it.
 */
package com.taltalia.myeditor.editorx.iap;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;
final class EmptyObservableSource<T> implements SingleOnSubscribe<Boolean> {
    public static final EmptyObservableSource EMPTY_SUBSCRIBER = new EmptyObservableSource<>();

    @Override
    public final void subscribe(SingleEmitter<Boolean> emitter) {
        // Never emits.
    }
}
