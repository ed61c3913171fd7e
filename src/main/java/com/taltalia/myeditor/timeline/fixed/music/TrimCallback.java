package com.taltalia.myeditor.timeline.fixed.music;

import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;

public interface TrimCallback {

    /**
     * Callback on mentioned object trimmed.
     *
     * @param mediaId 进行trim操作的音频
     * @param newBean trim后的数据
     * @param oldBean trim前的数据
     */
    void onTrimChanged(TimelineSegment mediaId, long newBean, long oldBean, TouchAction action, DragSide dragSide);

    /**
     * Callback on playhead position changed.
     *
     * @param newPosition new playhead position derived from mentioned object pixel position on timeline.
     */
    void onPositionChanged(long newPosition, TouchAction action);

}
