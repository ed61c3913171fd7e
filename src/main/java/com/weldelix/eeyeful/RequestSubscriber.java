/*
 * Adapts RxActivityResult to Single.create: each subscription hands its emitter to the launcher's
 * request, which registers a result callback.
 */
package com.weldelix.eeyeful;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

class RequestSubscriber implements SingleOnSubscribe {
    private final RxActivityResult launcher;

    public RequestSubscriber(RxActivityResult launcher) {
        this.launcher = launcher;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        try {
            this.launcher.request(emitter);
        } catch (Throwable thrown) {
            // request declares Exception, so rethrow passes checked exceptions out unchanged, and
            // Single.create then delivers them as the Single's error.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
