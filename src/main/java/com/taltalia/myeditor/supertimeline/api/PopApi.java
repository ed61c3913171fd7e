package com.taltalia.myeditor.supertimeline.api;

import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;

import java.util.List;

/**
 * The overlay ("pop") track of the super timeline: stickers, subtitles, PIP, mosaic ..., with their
 * key frames (SuperTimeLine.getPopApi()).
 */
public interface PopApi {
    void addPop(OverlayBean bean);

    default void addPopItem(OverlayBean bean) {
        addPop(bean);
    }

    void removePop(OverlayBean bean);

    void removeAll();

    void refreshPop(OverlayBean bean);

    void updatePopContent(OverlayBean bean);

    /** Moves the overlay to {@code start} with {@code length} on layer {@code layer}. */
    void updatePopRange(OverlayBean bean, long start, long length, int layer);

    /** The boards' range update (ElementBoard.insertElement): as updatePopRange, the row in {@code mode}. */
    void insertPopRange(OverlayBean bean, long insertTime, long length, int mode);

    OverlayBean findPop(String engineId);

    default OverlayBean findPopById(String engineId) {
        return findPop(engineId);
    }

    void setTimeMarks(OverlayBean bean, List<TimeMark> marks);

    default void setKeyFrames(OverlayBean bean, List<TimeMark> marks) {
        setTimeMarks(bean, marks);
    }

    /** The key frame of the overlay at the given timeline time, or null. */
    TimeMark getTimeMarkAt(OverlayBean bean, long time);

    void setMosaicTitle(String title);
}
