/*
 * Image button that cycles through four timer modes on each click, showing the icon at the same
 * index and reporting that mode's value from timerSeconds to the listener. The index starts at 0
 * and wraps from the last mode back to the first, and the listener is not told about the initial
 * mode.
 */
package com.taltalia.myeditor.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.myeditor.R;

/**
 * 点击循环切换计时模式的图标控件
 * 可通过setmOnTimerModeChangeListener监听模式的变化
 */
public class TimerImageView extends ImageView {
    /**
     * 监听
     */
    private OnTimerModeChangeListener modeListener;
    /**
     * 当前模式的下标
     */
    private int timerIndex = 0;
    /**
     * 计时模式
     */
    private int[] timerSeconds = {
            10, 11, 12, 13
    };

    /**
     * 时间图标
     */
    private int[] timerIcons = {
            R.drawable.v5_xiaoying_cam_timer_0s,
            R.drawable.v5_xiaoying_cam_timer_3s,
            R.drawable.v5_xiaoying_cam_timer_5s,
            R.drawable.v5_xiaoying_cam_timer_10s
    };

    public TimerImageView(Context context) {
        super(context);
        initState();
    }

    public TimerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public TimerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    /**
     * 初始化
     */
    private void initState() {
        // 设置默认图标
        setImageResource(timerIcons[timerIndex]);
        // Both arrays share one index bounded by timerSeconds.length, so they must stay the same
        // length. Example: index 3 advances to (3 + 1) % 4 = 0.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到下一个模式的图标
                timerIndex = (timerIndex + 1) % timerSeconds.length;
                int seconds = timerSeconds[timerIndex];
                setImageResource(timerIcons[timerIndex]);
                // 执行修改过后的监听函数
                if (modeListener != null) {
                    // Fires only on clicks; with no listener set the icon still changes.
                    modeListener.onTimerModeChanged(seconds);
                }
            }
        });
    }

    /**
     * 计时模式改变的监听
     */
    public interface OnTimerModeChangeListener {
        public void onTimerModeChanged(int timer);
    }

    /**
     * 设置计时模式改变的监听
     */
    public void setmOnTimerModeChangeListener(OnTimerModeChangeListener modeListener) {
        // Replaces any earlier listener; null stops notifications.
        this.modeListener = modeListener;
    }

}
