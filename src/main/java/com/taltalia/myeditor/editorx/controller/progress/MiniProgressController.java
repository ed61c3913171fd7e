package com.taltalia.myeditor.editorx.controller.progress;

public interface MiniProgressController {

    interface ClickListener {
        void onClick();
    }

    /**
     * Receives scrub gestures; when one is set, the helper forwards touches to it instead of
     * driving playback itself.
     */
    interface TouchProgressListener {
        void onTouchDown(int time);

        void onTouchMove(int time);

        void onTouchUp(int time);
    }

    void setClickListener(ClickListener listener);

    /**
     * 触摸进度层与点击层
     * @param visible  true 隐藏触摸进度层与点击层
     */
    void setMiniVisible(boolean visible);

    /**
     * 透明触摸层
     * @param visible true 隐藏触摸
     */
    void setTouchVisible(boolean visible);

    /**
     * 播放view
     * @param visible true 显示播放
     */
    void setPlayVisible(boolean visible);

    /**
     * 展示进度条
     * @param shown     是否展示
     */
    void setShow(boolean shown);

    // Names the boards use for the calls above. A shown board, a lock or a block hides the touch
    // and click layers; enabled, active or interactive keeps them; the play names drive the play view.

    default void setVisible(boolean visible) {
        setShow(visible);
    }

    default void setBoardShown(boolean shown) {
        setMiniVisible(shown);
    }

    default void setBoardActive(boolean active) {
        setMiniVisible(active);
    }

    default void setLocked(boolean locked) {
        setMiniVisible(locked);
    }

    default void setTimelineBlock(boolean block) {
        setMiniVisible(block);
    }

    default void setActive(boolean active) {
        setMiniVisible(!active);
    }

    default void setInteractive(boolean interactive) {
        setMiniVisible(!interactive);
    }

    default void setEnabledState(boolean enabled) {
        setMiniVisible(!enabled);
    }

    default void setControlEnabled(boolean enabled) {
        setMiniVisible(!enabled);
    }

    default void setPlayEnabled(boolean enabled) {
        setPlayVisible(enabled);
    }

    default void setPlayControlEnabled(boolean enabled) {
        setPlayVisible(enabled);
    }

    default void setPlayerActive(boolean active) {
        setPlayVisible(active);
    }

}
