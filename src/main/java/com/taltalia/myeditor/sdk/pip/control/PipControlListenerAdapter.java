package com.taltalia.myeditor.sdk.pip.control;

import android.graphics.Rect;

/**
 * PipControlListener with empty methods, for listeners that need only some of them.
 */
public class PipControlListenerAdapter implements PipControlListener {
    @Override
    public void onControlRegionScroll(int elementIndex, Rect regionAfterScroll) {
    }

    @Override
    public void onControlRegionZoom(int elementIndex, Rect regionAfterZoom) {
    }
}
