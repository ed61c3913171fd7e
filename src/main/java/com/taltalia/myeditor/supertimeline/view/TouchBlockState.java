/*
 * Records which kind of timeline element a touch landed on, plus sort and sticker lock flags.
 * Setting the type, including in the constructor, clears both locks, so a lock must be set after
 * the type it applies to.
 */
package com.taltalia.myeditor.supertimeline.view;

class TouchBlockState {


    /* 所在的时间轴类型*/
    public enum TouchBlockType {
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

    private TouchBlockType touchBlock;
    private boolean sortLocked = false;//排序锁定状态，切换类型时重置
    private boolean stickerLocked = false;//贴纸锁定状态，切换类型时重置

    TouchBlockState(TouchBlockType block) {
        setTouchBlock(block);
    }

    TouchBlockType getTouchBlock() {
        return touchBlock;
    }

    public void setSortLocked(boolean isLock) {
        sortLocked = isLock;
    }

    public void setStickerLocked(boolean isLock) {
        stickerLocked = isLock;
    }

    void setTouchBlock(TouchBlockType data) {
        touchBlock = data;
        sortLocked = false;
        stickerLocked = false;
    }
}
