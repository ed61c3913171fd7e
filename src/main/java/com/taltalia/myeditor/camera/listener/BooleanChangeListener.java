package com.taltalia.myeditor.camera.listener;

/**
 * Interface used to notify boolean flag changes
 */
public interface BooleanChangeListener {
    /**
     * Called with the new value of the flag.
     */
    void onFlagChanged(boolean value);
}
