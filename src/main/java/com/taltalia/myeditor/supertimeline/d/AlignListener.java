/*
 * Callbacks for MusicBean alignment: start, move, end and cancel notices, a point callback with
 * two floats, and a range callback with start and end times, indices, DragPhase and side.
 */
package com.taltalia.myeditor.supertimeline.d;

import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;

public interface AlignListener {
    void onAlignStart();

    void onAlignedPoint(MusicBean item, Alignment type, float value, float value2);

    void onAlignedRange(MusicBean item, long startTime, long endTime, int startAlignIndex, int endAlignIndex, DragPhase drag, Alignment type);

    void onAlignMove();

    void onAlignEnd();

    void onAlignCancel(MusicBean music);

    enum Alignment {
        Left,
        Right,
        Center
    }
}
