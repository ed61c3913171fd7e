/*
 * Defines the callbacks a trim timeline uses to report selection drags, touch resets, playhead
 * moves and icon clicks. All of them are default methods, so an implementor overrides only what it
 * needs. Each event is a chain of defaults that forwards to the next name and ends in an empty
 * method. Overriding any link without calling super stops the rest of that chain.
 */
package com.taltalia.myeditor.timeline.fixed.trim;

import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;

/**
 * TrimListener
 *
 * 剪辑控件监听器
 *
 */
public interface TrimListener {
    /**
     * 时间选区改变的回调方法
     *
     * @param bean
     *            修改后的时间选区实体类
     * @param rangeStart
     *            选择开始时间
     * @param rangeLength
     *            选择时长
     * @param touchState
     *            同{@link TouchAction}
     * @param dragSide
     *            拖动方向
     */
    default void onRangeChanged(TrimRange bean, long rangeStart,
                        long rangeLength, TouchAction touchState,
                        DragSide dragSide) {
        // Range chain: onTrimChanged and onRangeChanged go through onDrag to the empty onDragging,
        // passing every argument unchanged.
        onDrag(bean, rangeStart, rangeLength, touchState, dragSide);
    }

    /**
     * The no-argument chain runs onTouchDown, onTouchReset, onRelease, onTrimScrubEnd and
     * onTouchStart down to the empty onTouchUp.
     */
    default void onTouchReset() {
        onRelease();
    }

    /**
     * 当前时间改变时的回调方法
     *
     * @param currentTime
     *            当前焦点所在时间
     * @param touchAction
     *            触发状态
     */
    default void onCurrentTimeChanged(long currentTime, TouchAction touchAction) {
        // Time chain: onProgressChanged and onCurrentTimeChanged reach the empty two-argument
        // onTouchDown through onTouch and onSeek. These overloads are separate from the
        // no-argument onTouchDown and the one-argument onSeek.
        onTouch(currentTime, touchAction);
    }

    /**
     * 点击选区时的回调方法
     *
     */
    default void onIconClick(long currentTime) {
        // Click chain: onTimeIconClicked and onIconClick pass through onTimeChanged and
        // onPlayheadMoved to the empty one-argument onSeek, which carries no TouchAction.
        onTimeChanged(currentTime);
    }

    /*
     * The timelines and their users name the same four events differently; each name hands on to
     * the next, so an implementation overrides whichever name it uses.
     */

    default void onTrimChanged(TrimRange bean, long rangeStart, long rangeLength, TouchAction touchState, DragSide dragSide) {
        onRangeChanged(bean, rangeStart, rangeLength, touchState, dragSide);
    }

    default void onDrag(TrimRange bean, long rangeStart, long rangeLength, TouchAction touchState, DragSide dragSide) {
        onDragging(bean, rangeStart, rangeLength, touchState, dragSide);
    }

    default void onDragging(TrimRange bean, long rangeStart, long rangeLength, TouchAction touchState, DragSide dragSide) {
    }

    default void onTouchDown() {
        onTouchReset();
    }

    default void onRelease() {
        onTrimScrubEnd();
    }

    default void onTrimScrubEnd() {
        onTouchStart();
    }

    default void onTouchStart() {
        onTouchUp();
    }

    default void onTouchUp() {
    }

    default void onProgressChanged(long currentTime, TouchAction touchAction) {
        onCurrentTimeChanged(currentTime, touchAction);
    }

    default void onTouch(long currentTime, TouchAction touchAction) {
        onSeek(currentTime, touchAction);
    }

    default void onSeek(long currentTime, TouchAction touchAction) {
        onTouchDown(currentTime, touchAction);
    }

    default void onTouchDown(long currentTime, TouchAction touchAction) {
    }

    default void onTimeIconClicked(long currentTime) {
        onIconClick(currentTime);
    }

    default void onTimeChanged(long currentTime) {
        onPlayheadMoved(currentTime);
    }

    default void onPlayheadMoved(long currentTime) {
        onSeek(currentTime);
    }

    default void onSeek(long currentTime) {
    }
}
