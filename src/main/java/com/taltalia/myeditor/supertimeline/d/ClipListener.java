/*
 * Callbacks about OverlayBean items: selection, a link to a TimeMark, a move with two float times,
 * and an alignment carrying long times, two indices, a DragPhase and a ClipAlignment side.
 */
package com.taltalia.myeditor.supertimeline.d;

import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;

public interface ClipListener {
    void onClipSelected(OverlayBean item);

    void onClipAligned(OverlayBean item, long currentTime, long aligningPointTime, int startAlignIndex, int endAlignIndex, DragPhase drag, ClipAlignment type);

    void onClipLinked(OverlayBean item, TimeMark timeMark);

    void onClipMoved(OverlayBean item, ClipAlignment type, float currentTime, float nextTime);

    enum ClipAlignment {
        Left,
        Right,
        Center
    }
}
