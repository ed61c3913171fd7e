package com.taltalia.myeditor.editor.utils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Passes each emitter delivered to subscribe straight to the target (StorageRouteInterceptor's
 * initExternalStorage, as Completable.create(this::initExternalStorage) hands it on).
 */
class RouteCallbackAdapter implements CompletableOnSubscribe {
    private final CompletableOnSubscribe target;

    public RouteCallbackAdapter(CompletableOnSubscribe target) {
        this.target = target;
    }

    @Override // io.reactivex.CompletableOnSubscribe
    public void subscribe(CompletableEmitter permissionStatus) {
        // Any Throwable from the target is rethrown as is, without wrapping.
        try {
            this.target.subscribe(permissionStatus);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
