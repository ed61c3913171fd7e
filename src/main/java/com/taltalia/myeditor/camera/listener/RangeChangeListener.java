package com.taltalia.myeditor.camera.listener;

/**
 * Used to notify progress changes
 */
public interface RangeChangeListener {
    /**
     * Reports new range bounds; the current position arrives separately through onPositionChanged.
     */
    void onRangeChanged(int min, int max);

    void onPositionChanged(int currentPosition);
}
