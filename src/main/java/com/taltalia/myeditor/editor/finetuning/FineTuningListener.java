package com.taltalia.myeditor.editor.finetuning;

import android.graphics.Point;

/**
 * What a panel tells the player about fine tuning (dragging the preview to move the current
 * position step by step), and what the player reports back. The player asks whether fine tuning
 * is enabled and where it starts, calls start, corrects each step through onFineTuningChange,
 * applies the final value with onFineTuningStop, calls end, and delivers the result.
 */
public interface FineTuningListener {
    boolean isFineTuningEnabled();

    int getFineTuningValue();

    void onFineTuningStart();

    void onFineTuningEnd();

    /** Returns the corrected value for a value the gesture reached. */
    int onFineTuningChange(int value);

    /** Applies the value the gesture settled on. */
    void onFineTuningStop(int value);

    void onFineTuningResult(FineTuningResult result);

    /** A tap on the preview; true when the panel consumed it. */
    boolean onPreviewClick(Point point);

    /** The player's current fine-tuning info, handed over when the listener is set. */
    default void onFineTuningInfoReady(FineTuningResult info) {
        if (info != null) {
            onFineTuningResult(info);
        }
    }
}
