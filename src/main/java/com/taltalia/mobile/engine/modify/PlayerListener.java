/*
 * Receives playback progress as a position out of a total, and text messages.
 */
package com.taltalia.mobile.engine.modify;

public interface PlayerListener {
    void onProgress(int progress, int total);

    void onMessage(String message);
}
