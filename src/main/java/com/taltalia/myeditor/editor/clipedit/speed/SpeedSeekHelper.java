package com.taltalia.myeditor.editor.clipedit.speed;

import android.widget.SeekBar;

import com.taltalia.myeditor.editorx.util.ScaleFormatter;
import com.taltalia.myeditor.ui.view.TextSeekBar;

/**
 * Drives the speed panel's seek bar. The value handed around is the clip's time scale (the
 * speed the engine stores: 0.5 plays twice as fast); the bar shows the multiplier, its middle
 * 1x, the left half 0.25x..1x and the right half 1x..4x (as the editorx speed board maps it).
 * A drag reports each step (onSpeedTrackingChange) and, when let go, asks the listener to apply
 * the speed (onSpeedChanging); a refused speed puts the bar back on the last accepted one.
 */
public class SpeedSeekHelper {

    public interface SpeedSeekListener {
        void onTrackingStarted();

        void onTrackingStopped();

        /** The speed is to be applied; false = refused. */
        boolean onSpeedChanging(float speed);

        void onSpeedTrackingChange(float speedValue);
    }

    private final TextSeekBar seekBar;
    private SpeedSeekListener listener;
    private float speed = 1.0f;
    private float lastValidSpeed = 1.0f;
    private float initialSpeed = 1.0f;

    public SpeedSeekHelper(TextSeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onSpeedTrackingChange(progressToSpeed(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onTrackingStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                changeSpeed(progressToSpeed(bar.getProgress()));
                if (listener != null) {
                    listener.onTrackingStopped();
                }
            }
        });
    }

    public void setSpeedSeekListener(SpeedSeekListener listener) {
        this.listener = listener;
    }

    /** Puts the bar on this speed without asking the listener (the value read from the clip). */
    public void setSpeedValue(float speed) {
        this.speed = speed;
        this.lastValidSpeed = speed;
        seekBar.setProgress(speedToProgress(speed));
    }

    /** The speed the panel opened with; hasPendingChange compares against it. */
    public void setInitialSpeed(float initialSpeed) {
        this.initialSpeed = initialSpeed;
    }

    /**
     * Applies a speed through the listener; accepted, it becomes the current and last valid
     * speed, refused, the bar goes back to the last valid one.
     */
    public void changeSpeed(float newSpeed) {
        boolean accepted = listener == null || listener.onSpeedChanging(newSpeed);
        if (accepted) {
            speed = newSpeed;
            lastValidSpeed = newSpeed;
        } else {
            speed = lastValidSpeed;
        }
        seekBar.setProgress(speedToProgress(speed));
    }

    public float getSpeed() {
        return speed;
    }

    public float getLastValidSpeed() {
        return lastValidSpeed;
    }

    public boolean hasPendingChange() {
        return Float.compare(speed, initialSpeed) != 0;
    }

    private float progressToSpeed(int progress) {
        return 1f / ScaleFormatter.getScaleValue(progress, seekBar.getMax());
    }

    private int speedToProgress(float timeScale) {
        if (timeScale <= 0) {
            return seekBar.getMax() / 2;
        }
        float multiplier = 1f / timeScale;
        int middle = seekBar.getMax() / 2;
        if (multiplier == 1f) {
            return middle;
        } else if (multiplier < 1f) {
            return Math.max(0, (int) (middle * (multiplier - 0.25f) / 0.75f));
        } else {
            return Math.min(seekBar.getMax(), (int) (middle + middle * (multiplier - 1f) / 3f));
        }
    }
}
