/*
 * Contract for the overlay track: setting an overlay's time marks, inserting and removing
 * overlays, finding them by id, and finding the mark at a given time. Each default method is an
 * alias that ends in one of the six abstract methods, so an implementation only supplies those.
 * All listener aliases go through addEventListener, and both range updaters end in insertElement.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;

import java.util.List;

public interface ElementBoard {
    void setElements(OverlayBean track, List<TimeMark> list);

    void addEventListener(ElementEventListener listener);

    void insertElement(OverlayBean track, long selection, long slot, int minValue);

    TimeMark getClipAt(OverlayBean track, long time);

    void removeElement(OverlayBean element);

    OverlayBean findElementById(String id);

    // The boards call the overlay track by several names; these hand on to the methods above.

    default void setListener(ElementEventListener listener) {
        addEventListener(listener);
    }

    default void setElementListener(ElementEventListener listener) {
        addEventListener(listener);
    }

    default void addListener(ElementEventListener listener) {
        addEventListener(listener);
    }

    default OverlayBean findElement(String id) {
        return findElementById(id);
    }

    default OverlayBean findPopBean(String id) {
        return findElementById(id);
    }

    default OverlayBean findItemById(String id) {
        return findElementById(id);
    }

    default OverlayBean findOverlayByUniqueId(String id) {
        return findElementById(id);
    }

    default void setTimeMarks(OverlayBean track, List<TimeMark> list) {
        setElements(track, list);
    }

    default void setKeyFrames(OverlayBean track, List<TimeMark> list) {
        setElements(track, list);
    }

    default void updateKeyFrames(OverlayBean track, List<TimeMark> list) {
        setElements(track, list);
    }

    default void updateTimeMarks(OverlayBean track, List<TimeMark> list) {
        setElements(track, list);
    }

    /** Redraws the overlay's marks. */
    default void refreshOverlay(OverlayBean track) {
        // Reads track.timeMarks before setElements is called, so a null track throws a
        // NullPointerException here rather than inside the implementation.
        setElements(track, track.timeMarks);
    }

    default TimeMark findKeyFrame(OverlayBean track, long time) {
        return getClipAt(track, time);
    }

    default TimeMark findTimeMark(OverlayBean track, long time) {
        return getClipAt(track, time);
    }

    default TimeMark getKeyFrameAt(OverlayBean track, long time) {
        return getClipAt(track, time);
    }

    /** The overlay's source start, length and position on the track changed. */
    default void updateClipRange(OverlayBean track, long start, long length, int position) {
        // Start is passed as insertElement's selection, length as slot and position as minValue,
        // in that order.
        insertElement(track, start, length, position);
    }

    default OverlayBean findOverlay(String id) {
        return findElementById(id);
    }

    default void updateOverlayRange(OverlayBean track, long start, long length, int position) {
        // Goes through updateClipRange rather than straight to insertElement, so an implementation
        // that overrides updateClipRange changes this method too.
        updateClipRange(track, start, length, position);
    }
}
