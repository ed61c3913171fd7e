/*
 * Holds the timeline's current touch mode and two flags, blocked and sortLocked. Choosing a mode,
 * including in the constructor, clears both flags, so callers must set the flags after picking the
 * mode.
 */
package com.taltalia.myeditor.supertimeline.view;

/**
 * Touch mode of the kit timeline (KitScrollView), with its block and sort locks.
 */
class TouchBlockController {
    private TouchBlockType mode;
    private boolean blocked = false;
    private boolean sortLocked = false;

    TouchBlockController(TouchBlockType mode) {
        setTouchBlock(mode);
    }

    TouchBlockType getTouchBlock() {
        return mode;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isSortLocked() {
        return sortLocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setSortLocked(boolean sortLocked) {
        this.sortLocked = sortLocked;
    }

    void setTouchBlock(TouchBlockType mode) {
        this.mode = mode;
        this.blocked = false;
        this.sortLocked = false;
    }

    public enum TouchBlockType {

        Block,
        Sort,
        MusicLeft,
        MusicRight,
        MusicCenter,
        /**
         * Null is an ordinary constant, distinct from a null mode; getTouchBlock returns a Java
         * null only when null was passed in.
         */
        Null,
        StickerLeft,
        StickerRight,
        StickerCenter,

    }
}
