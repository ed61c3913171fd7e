package com.taltalia.myeditor.camera.pip;

import com.taltalia.myeditor.camera.model.PipSourceItem;

import java.util.ArrayList;

/**
 * The two picture-in-picture sources of the camera screen: for each, where its frames come from
 * (the live camera, the other camera slot, or a storyboard clip) and how many clips were recorded
 * into it, plus the order in which sources were recorded. The static accessors read the list the
 * camera screen created last.
 */
public class ClipCounter {
    public enum DataType {
        REAL_CAMERA,
        UN_REAL_CAMERA,
        STORYBOARD
    }

    private static final int SOURCE_COUNT = 2;
    private static ClipCounter current;

    private final PipSourceItem[] items = new PipSourceItem[SOURCE_COUNT];
    private final ArrayList<Integer> sequence = new ArrayList<>();
    private int currentSourceIndex = 0;

    public ClipCounter() {
        init();
        current = this;
    }

    /** Both sources empty, the first one live; no recorded sequence. */
    public void init() {
        for (int i = 0; i < SOURCE_COUNT; i++) {
            PipSourceItem item = new PipSourceItem();
            item.mClipCount = 0;
            item.dataType = i == 0 ? DataType.REAL_CAMERA : DataType.UN_REAL_CAMERA;
            items[i] = item;
        }
        sequence.clear();
        currentSourceIndex = 0;
    }

    public int getElementCount() {
        return SOURCE_COUNT;
    }

    public PipSourceItem getSourceItem(int index) {
        return index >= 0 && index < SOURCE_COUNT ? items[index] : null;
    }

    public void setDataType(int index, DataType dataType) {
        if (index >= 0 && index < SOURCE_COUNT) {
            items[index].dataType = dataType;
        }
    }

    public void setClipCount(int index, int count) {
        if (index >= 0 && index < SOURCE_COUNT) {
            items[index].mClipCount = Math.max(0, count);
        }
    }

    public void addToSequence(int index) {
        sequence.add(index);
    }

    public ArrayList<Integer> getSequence() {
        return new ArrayList<>(sequence);
    }

    public int getCurrentSourceIndex() {
        return currentSourceIndex;
    }

    public void switchSource() {
        currentSourceIndex = (currentSourceIndex + 1) % SOURCE_COUNT;
    }

    /** Swapping is possible while the sources do not both hold clips. */
    public boolean isSwapEnabled() {
        return !isFull();
    }

    public boolean isFull() {
        for (PipSourceItem item : items) {
            if (item.mClipCount <= 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        for (PipSourceItem item : items) {
            if (item.mClipCount > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The source being recorded into while the other one already holds clips (the pair is being
     * completed), or -1 when none is.
     */
    public static int getEditIndex() {
        ClipCounter counter = current;
        if (counter == null || counter.isEmpty() || counter.isFull()) {
            return -1;
        }
        return counter.currentSourceIndex;
    }

    /** Same as getEditIndex: the index whose count the camera views show, or -1. */
    public static int getClipCount() {
        return getEditIndex();
    }

    public static int getClipCount(int index) {
        ClipCounter counter = current;
        if (counter == null || index < 0 || index >= SOURCE_COUNT) {
            return 0;
        }
        return counter.items[index].mClipCount;
    }

    /** The number of clips recorded into the source at index (0 for an unknown index). */
    public static int getClipDurationAt(int index) {
        return getClipCount(index);
    }
}
