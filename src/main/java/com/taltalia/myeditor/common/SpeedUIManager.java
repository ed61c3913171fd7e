package com.taltalia.myeditor.common;

import android.widget.SeekBar;

import com.taltalia.myeditor.ui.view.TextSeekBar;

/**
 * Drives a camera speed seek bar: the bar has one step per speed in SPEEDS (1/4x .. 4x); moving it
 * by hand reports the new speed, update() moves it to a speed set elsewhere without reporting.
 */
public class SpeedUIManager {

    /** Listener with an empty default; override onSpeedChanged. */
    public static class SimpleSpeedChangeListener {
        public void onSpeedChanged(float newSpeed) {
        }
    }

    private static final float[] SPEEDS = {0.25f, 0.5f, 1.0f, 2.0f, 4.0f};

    private final TextSeekBar seekBar;
    /** The bar belongs to the landscape camera view (kept for the callers; the layout orients it). */
    private final boolean landscape;
    private SimpleSpeedChangeListener listener;

    public SpeedUIManager(TextSeekBar seekBar, boolean landscape) {
        this.seekBar = seekBar;
        this.landscape = landscape;
    }

    public void setmOnSpeedChangeListener(SimpleSpeedChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the bar up (one step per speed) at the current speed and starts reporting changes. */
    public void initViewState(float speed) {
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(SPEEDS.length - 1);
        seekBar.setProgress(indexOf(speed));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null && progress >= 0 && progress < SPEEDS.length) {
                    listener.onSpeedChanged(SPEEDS[progress]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** Moves the bar to this speed without reporting it. */
    public void update(float speed) {
        if (seekBar != null) {
            seekBar.setProgress(indexOf(speed));
        }
    }

    /** The step of the speed closest to this one. */
    private static int indexOf(float speed) {
        int best = 0;
        for (int i = 1; i < SPEEDS.length; i++) {
            if (Math.abs(SPEEDS[i] - speed) < Math.abs(SPEEDS[best] - speed)) {
                best = i;
            }
        }
        return best;
    }
}
