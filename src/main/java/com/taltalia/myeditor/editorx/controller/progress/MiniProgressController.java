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

}
