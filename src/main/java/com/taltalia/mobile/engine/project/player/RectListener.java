/*
 * Receives a Rect each time the rectangle it observes changes.
 */
package com.taltalia.mobile.engine.project.player;

import android.graphics.Rect;

public interface RectListener {
    void onRectChanged(Rect rect);
}
