/*
 * Callbacks that the overlay track sends to its board: an overlay selected, one of its time marks
 * changed, moves with their ClipListener alignment, the drop with start time, duration and index,
 * drag end, and a touch switch.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;

public interface ElementEventListener {
    void onElementDrop(OverlayBean clip, long startTime, long duration, int effectiveDuration, int index, DragPhase state, ClipListener.ClipAlignment alignment);

    void onElementSelected(OverlayBean clip);

    void onElementChanged(OverlayBean clip, TimeMark timeMark);

    void onElementMove(OverlayBean clip, ClipListener.ClipAlignment alignment, float months, float clipAlignment);

    void onDragEnd();

    void setTouchEnable(boolean flag);
}
