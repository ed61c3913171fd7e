package com.taltalia.myeditor.camera.listener;

/**
 * Interface used to notify level changes
 */
public interface LevelChangeListener {
    /**
     * Called with the new level value.
     */
    void onLevelChanged(int level);
}
