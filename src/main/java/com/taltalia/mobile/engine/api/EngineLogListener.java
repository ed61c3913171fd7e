package com.taltalia.mobile.engine.api;

/**
 * Receives the engine's log lines.
 */
public interface EngineLogListener {
    void onLog(String line);
}
