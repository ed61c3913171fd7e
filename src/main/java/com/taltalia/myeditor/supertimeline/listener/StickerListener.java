/*
 * Callbacks and queries for overlay beans on the timeline. The owner reacts when a bean is added,
 * selected, deleted or split, and moves a bean by a pixel offset together with a time-per-pixel
 * factor. It also reads or replaces a bean's time marks, reports its range and finds a bean by
 * engine id.
 */
package com.taltalia.myeditor.supertimeline.listener;

import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;

import java.util.List;

public interface StickerListener {
    void onStickerPathChanged(String path);
    TimeMark getStickerMarkAt(OverlayBean bean, long pivotTime);
    void moveSticker(OverlayBean bean, long moveX, long timePerPixel, int direction);
    /**
     * Receives a whole list of marks for the bean, the same type held in OverlayBean.timeMarks.
     */
    void setStickerMarks(OverlayBean bean, List<TimeMark> marks);
    void onStickerAdded(OverlayBean bean);
    void onStickerSelected(OverlayBean bean);
    void onStickerDeleted(OverlayBean bean);
    void onStickerSplit(OverlayBean bean);
    int[] getStickerRange(OverlayBean bean);
    void removeAll();
    OverlayBean findStickerById(String engineId);
}
