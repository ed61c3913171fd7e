package com.taltalia.myeditor.editorx.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slim horizontal seek bar of the editor's panels (volume, opacity, mosaic size ...). It is the
 * editor's VHSeekBar (same drawing, touch and 0..maxProgress range) with the listener the panels
 * implement: they use several names for the start and stop of a drag, so Callback carries each name
 * as a default method and every start name hands on to the next one (likewise the stop names), so
 * whichever the panel overrides is the one called.
 */
public class SlenderSeekBar extends VHSeekBar {

    public SlenderSeekBar(Context context) {
        super(context);
    }

    public SlenderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlenderSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(final Callback callback) {
        if (callback == null) {
            super.setCallback((ProgressListener) null);
            return;
        }
        super.setCallback(new ProgressListener() {
            @Override
            public void onProgressChanged(VHSeekBar seekBar, int progress) {
                callback.onProgressChanged(SlenderSeekBar.this, progress);
            }

            @Override
            public void onStartTracking(int progress) {
                callback.onStartTrackingTouch(progress);
            }

            @Override
            public void onStopTracking(int progress) {
                callback.onStopTrackingTouch(progress);
            }
        });
    }

    public void setMax(int max) {
        setMaxProgress(max);
    }

    /** Drag events of the bar. */
    public interface Callback {
        default void onProgressChanged(SlenderSeekBar seekBar, int progress) {
            onSeekChanged(seekBar, progress);
        }

        default void onSeekChanged(SlenderSeekBar seekBar, int progress) {
        }

        default void onStartTrackingTouch(int progress) {
            onTrackingStart(progress);
        }

        default void onTrackingStart(int progress) {
            onSeekStart(progress);
        }

        default void onSeekStart(int progress) {
            onTouchStart(progress);
        }

        default void onTouchStart(int progress) {
            onStartTracking(progress);
        }

        default void onStartTracking(int progress) {
        }

        default void onStopTrackingTouch(int progress) {
            onTrackingStop(progress);
        }

        default void onTrackingStop(int progress) {
            onStopTracking(progress);
        }

        default void onStopTracking(int progress) {
            onSeekEnd(progress);
        }

        default void onSeekEnd(int progress) {
            onTouchStop(progress);
        }

        default void onTouchStop(int progress) {
        }
    }

    /** The name most panels use for Callback. */
    public interface SeekBarListener extends Callback {
    }
}
