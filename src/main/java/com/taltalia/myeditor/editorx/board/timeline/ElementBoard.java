package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;

import java.util.List;

/**
 * setElements pairs an OverlayBean with a list of TimeMark entries; getClipAt returns the TimeMark
 * for a given time.
 */
public interface ElementBoard {
    void setElements(OverlayBean track, List<TimeMark> list);

    void addEventListener(ElementEventListener listener);

    void insertElement(OverlayBean track, long selection, long slot, int minValue);

    TimeMark getClipAt(OverlayBean track, long time);

    void removeElement(OverlayBean element);

    OverlayBean findElementById(String id);
}
