/*
 * Receives the previous recorded frame time and the current one, both in Choreographer
 * nanoseconds.
 */
package com.taltalia.myeditor.background.timing;

public interface FrameListener {
    void onFrameGap(long previousFrameTime, long frameTime);
}
