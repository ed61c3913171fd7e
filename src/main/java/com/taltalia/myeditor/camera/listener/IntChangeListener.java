package com.taltalia.myeditor.camera.listener;

/**
 * Interface used to notify index changes
 */
public interface IntChangeListener {
    /**
     * Called with the newly selected index.
     */
    void onIndexChanged(int index);
}
