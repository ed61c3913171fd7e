package com.taltalia.myeditor.sdk.pip.control;

import android.graphics.Rect;

/**
 * Told when the user moves (scroll) or resizes (zoom) one element of a picture-in-picture frame
 * on the preview; the region is the element's new place in the frame's 0..10000 units.
 */
public interface PipControlListener {
    void onControlRegionScroll(int elementIndex, Rect regionAfterScroll);

    void onControlRegionZoom(int elementIndex, Rect regionAfterZoom);
}
