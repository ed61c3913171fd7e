package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The self-timer readout of the camera screens. A click steps the timer value through 3, 5 and
 * 10 seconds; while it runs it ticks once per delay (1 s by default) and tells its listener on
 * every tick, showing the seconds left. The screens count the recording down from those ticks.
 */
public class TimerView extends TextView implements View.OnClickListener {

    /** Timer events; a screen overrides the ones it uses. */
    public abstract static class TimerListener {
        /** The timer value was changed by a click (seconds). */
        public void onTimerSet(int seconds) {
        }

        /** The same, under the portrait view's name. */
        public void onTimerValueChanged(int seconds) {
        }

        /** One tick of a running timer; seconds still to go. */
        public void onTimerTick(int secondsLeft) {
        }

        /** One tick of a running timer; seconds gone by since it started. */
        public void onTimerFinished(int elapsedSeconds) {
        }
    }

    private static final int[] VALUES = {3, 5, 10};
    private int valueIndex = -1;
    private int elapsed;
    private long delay = 1000L;
    private boolean running;
    private String offText = "";
    private TimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            elapsed++;
            int left = Math.max(0, getTimerValue() - elapsed);
            setText(String.valueOf(left));
            if (listener != null) {
                listener.onTimerTick(left);
                listener.onTimerFinished(elapsed);
            }
            if (running) {
                postDelayed(this, delay);
            }
        }
    };

    public TimerView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    /** The next timer value (3 -> 5 -> 10 -> 3 s). */
    @Override
    public void onClick(View v) {
        valueIndex = (valueIndex + 1) % VALUES.length;
        showValue();
        if (listener != null) {
            listener.onTimerSet(getTimerValue());
            listener.onTimerValueChanged(getTimerValue());
        }
    }

    /** Seconds the timer counts down, 0 when it is off. */
    public int getTimerValue() {
        return valueIndex < 0 ? 0 : VALUES[valueIndex];
    }

    private void showValue() {
        int value = getTimerValue();
        setText(value == 0 ? offText : value + "s");
    }

    /** Starts counting down when a value is set. */
    public void startTimer() {
        if (getTimerValue() == 0 || running) {
            return;
        }
        running = true;
        elapsed = 0;
        setVisibility(VISIBLE);
        setText(String.valueOf(getTimerValue()));
        removeCallbacks(tick);
        postDelayed(tick, delay);
    }

    /** Stops a countdown and shows the value again, ready for the next start. */
    public void resumeTimer() {
        running = false;
        removeCallbacks(tick);
        elapsed = 0;
        showValue();
    }

    public boolean isRunning() {
        return running;
    }

    public void stopTimer() {
        running = false;
        removeCallbacks(tick);
        elapsed = 0;
    }

    /** The countdown is over: stopped and the value shown again. */
    public void finishTimer() {
        stopTimer();
        showValue();
    }

    /** Timer off. */
    public void reset() {
        stopTimer();
        valueIndex = -1;
        showValue();
    }

    public void setOffText(String text) {
        this.offText = text == null ? "" : text;
        if (getTimerValue() == 0) {
            setText(offText);
        }
    }

    /** Milliseconds between ticks. */
    public void setDelay(long delay) {
        this.delay = delay > 0 ? delay : 1000L;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
