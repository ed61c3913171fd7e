/*
 * Receives the cursor time chosen on the ruler together with the touch phase.
 */
package com.taltalia.myeditor.timeline.fixed.scale;

import com.taltalia.myeditor.timeline.fixed.TouchAction;

public interface TimeListener {
    void onTimeChanged(long time, TouchAction action);
}
