package com.taltalia.myeditor.editor.finetuning;

/**
 * The outcome of one fine-tuning gesture on the player: the position (ms) the gesture settled on,
 * and whether it moved away from where it started.
 */
public class FineTuningResult {
    private final int position;
    private final boolean changed;

    public FineTuningResult(int position, boolean changed) {
        this.position = position;
        this.changed = changed;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChanged() {
        return changed;
    }
}
