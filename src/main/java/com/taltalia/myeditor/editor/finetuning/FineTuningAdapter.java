package com.taltalia.myeditor.editor.finetuning;

import android.graphics.Point;

/**
 * A FineTuningListener that does nothing: fine tuning off, value 0, changes kept as they are,
 * preview taps not consumed. Panels override what they handle.
 */
public abstract class FineTuningAdapter implements FineTuningListener {
    @Override
    public boolean isFineTuningEnabled() {
        return false;
    }

    @Override
    public int getFineTuningValue() {
        return 0;
    }

    @Override
    public void onFineTuningStart() {
    }

    @Override
    public void onFineTuningEnd() {
    }

    @Override
    public int onFineTuningChange(int value) {
        return value;
    }

    @Override
    public void onFineTuningStop(int value) {
    }

    @Override
    public void onFineTuningResult(FineTuningResult result) {
    }

    @Override
    public boolean onPreviewClick(Point point) {
        return false;
    }
}
