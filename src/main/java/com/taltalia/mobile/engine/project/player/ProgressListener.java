/*
 * Receives the player's current time each time it changes.
 */
package com.taltalia.mobile.engine.project.player;

public interface ProgressListener {
    void onTimeChanged(int time);
}
