/*
 * Touch target contract: hit index at an x coordinate, mode, state, reset.
 */
package com.taltalia.myeditor.editor.videotrim.touch;

public interface TrimTouchCallback {
    boolean isEnabled();

    int indexAt(int touchX);

    void setMode(int mode);

    int getState();

    void reset();

    void onAttach();

}
