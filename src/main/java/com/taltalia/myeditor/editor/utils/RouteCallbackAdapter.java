package com.taltalia.myeditor.editor.utils;

import io.rxcore.c_2;
import io.rxcore.e_2;

/**
 * Passes each status delivered to b straight to target.initExternalStorage.
 */
class RouteCallbackAdapter implements e_2 {
    private final StorageRouteInterceptor$1$1 target;

    public RouteCallbackAdapter(StorageRouteInterceptor$1$1 target) {
        this.target = target;
    }

    @Override // io.rxcore.e_2
    public void b(c_2 permissionStatus) {
        // Any Throwable from the target is rethrown as is, without wrapping.
        try {
            this.target.initExternalStorage(permissionStatus);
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
