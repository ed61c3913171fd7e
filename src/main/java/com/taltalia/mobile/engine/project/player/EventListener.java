/*
 * Receives player events as a numeric code with a message.
 */
package com.taltalia.mobile.engine.project.player;

public interface EventListener {
    void onEvent(int code, String msg);
}
