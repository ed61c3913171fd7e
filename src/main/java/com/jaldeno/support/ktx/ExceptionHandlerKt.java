/*
 * Builds a new CoroutineExceptionHandler on each call. It registers under
 * CoroutineExceptionHandler.Key so coroutine code can find it in a context. It prints stack traces
 * only while ApplicationHolder reports debug mode, and otherwise swallows the error.
 */
package com.jaldeno.support.ktx;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import com.jaldeno.support.init.ApplicationHolder;

public final class ExceptionHandlerKt {
    public static final CoroutineExceptionHandler createExceptionHandler() {
        // Prints uncaught coroutine errors only in debug mode
        final class LoggingExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public LoggingExceptionHandler(CoroutineContext.Key key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {
                if (ApplicationHolder.instance.isDebug()) {
                    exception.printStackTrace();
                }

            }
        }

        // Passing the standard key is what lets the coroutine machinery look this element up as
        // the exception handler.
        return (CoroutineExceptionHandler) new LoggingExceptionHandler((CoroutineContext.Key) CoroutineExceptionHandler.Key);
    }
}
