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
    void onRangeChanged(TrimRange bean, long rangeStart,
                        long rangeLength, TouchAction touchState,
                        DragSide dragSide);

    void onTouchReset();

    /**
     * 当前时间改变时的回调方法
     *
     * @param currentTime
     *            当前焦点所在时间
     * @param touchAction
     *            触发状态
     */
    void onCurrentTimeChanged(long currentTime, TouchAction touchAction);

    /**
     * 点击选区时的回调方法
     *
     */
    void onIconClick(long currentTime);
}
