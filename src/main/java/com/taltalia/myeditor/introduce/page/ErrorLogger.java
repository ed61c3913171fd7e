/*
 * Rx BiConsumer used as the final callback of the purchase chain; it prints the stack trace of any
 * error and ignores successful results.
 */
package com.taltalia.myeditor.introduce.page;

import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import io.reactivex.functions.BiConsumer;

final class ErrorLogger<T1, T2> implements BiConsumer {
    public static final ErrorLogger instance = new ErrorLogger();

    public final void logError(TODOParamModel model, Throwable e) {
        // Also called on success, then without an error
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    public void accept(Object model, Object e) {
        logError((TODOParamModel) model, (Throwable) e);
    }
}
