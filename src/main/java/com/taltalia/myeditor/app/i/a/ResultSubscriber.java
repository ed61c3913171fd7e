/*
 * Lets a Single run PluginHandler.deliverActivityResult. The page, request code, result code and
 * Intent are captured at construction and passed along with the emitter when the Single is
 * subscribed. Any throwable from the handler is rethrown unchanged, without wrapping.
 */
package com.taltalia.myeditor.app.i.a;

import android.content.Intent;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

class ResultSubscriber implements SingleOnSubscribe {

    private final PluginHandler handler;
    private final com.weldelix.mobile.h5api.api.j page;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ResultSubscriber(PluginHandler handler, com.weldelix.mobile.h5api.api.j page,
                            int requestCode, int resultCode, Intent data) {
        this.handler = handler;
        this.page = page;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        try {
            handler.deliverActivityResult(page, requestCode, resultCode, data, emitter);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so it throws t itself; the RuntimeException
        // return type only lets callers write throw.
        throw (T) t;
    }

}
