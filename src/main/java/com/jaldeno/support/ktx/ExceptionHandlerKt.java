package com.jaldeno.support.ktx;

import calberix.c.g;

import kotlinx.coroutines.CoroutineExceptionHandler;

import com.jaldeno.support.init.ApplicationHolder;

public final class ExceptionHandlerKt {
    public static final CoroutineExceptionHandler createExceptionHandler() {
        // Prints uncaught coroutine errors only in debug mode
        final class LoggingExceptionHandler extends calberix.c.a_2 implements CoroutineExceptionHandler {
            public LoggingExceptionHandler(g.c key) {
                super(key);
            }

            @Override
            public void handleException(g context, Throwable exception) {
                // Outside debug mode the exception is swallowed with no output, so failures pass
                // silently.
                if (ApplicationHolder.instance.isDebug()) {
                    exception.printStackTrace();
                }

            }
        }

        // Each call builds a new handler instance, registered under the coroutine exception
        // handler key.
        return (CoroutineExceptionHandler) new LoggingExceptionHandler((g.c) CoroutineExceptionHandler.lXp);
    }
}
