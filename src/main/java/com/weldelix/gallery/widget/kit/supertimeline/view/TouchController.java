/*
 * Holds the timeline's current touch mode with blocked and sort-locked flags. Switching mode
 * through setTouchBlock clears both flags, so they apply only to the mode they were set under.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

class TouchController {
    private TouchMode mode;
    private boolean blocked = false;
    private boolean sortLocked = false;

    /**
     * Goes through setTouchBlock so both flags start cleared.
     */
    TouchController(TouchMode mode) {
        setTouchBlock(mode);
    }

    TouchMode getMode() {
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

    void setTouchBlock(TouchMode mode) {
        this.mode = mode;
        this.blocked = false;
        this.sortLocked = false;
    }

    public enum TouchMode {

        Block,
        Sort,
        MusicLeft,
        MusicRight,
        MusicCenter,
        Null,
        StickerLeft,
        StickerRight,
        StickerCenter,

    }
}
