package com.taltalia.myeditor.editor.widget.timeline;

import com.taltalia.myeditor.common.model.Range;

/**
 * What the effect timeline (VideoEditorSeekLayout) reports while the user drags it: a seek of the
 * playhead (start, each new position, end) or a trim of the selected range's start or end edge.
 * Positions are storyboard times in ms.
 */
public interface OnTimeLineSeekListener {

    /** A seek drag began at this position. */
    void onSeekStart(int index);

    /** The correction (ms, 0 for none) the panel wants added to a dragged-to position. */
    int adjustPosition(int index);

    /** The playhead was dragged to this position. */
    void onSeekChanged(int index);

    void onSeekEnd();

    /** A trim drag began on the selected range's start edge (true) or end edge (false). */
    void onTrimStart(boolean isStart);

    /** The trim drag ended: groupId is the range's index, range its new position and length. */
    boolean onTrimEnd(int groupId, Range range);
}
