package com.taltalia.mobile.engine.error;

/**
 * Thrown when the engine session is used before it has been initialised.
 */
public class QENoInitException extends RuntimeException {
    public QENoInitException() {
        super("engine session is not initialized");
    }
}
