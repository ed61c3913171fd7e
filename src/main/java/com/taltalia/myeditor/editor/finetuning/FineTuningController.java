package com.taltalia.myeditor.editor.finetuning;

/**
 * The player's fine-tuning state: the last fine-tuning info it produced, handed to a fine-tuning
 * listener as soon as one is set (BaseEditorPlayerView.setFineTuningProxyListener).
 */
public class FineTuningController {
    private FineTuningResult fineTuningInfo;

    public FineTuningResult getFineTuningInfo() {
        return fineTuningInfo;
    }

    public void setFineTuningInfo(FineTuningResult fineTuningInfo) {
        this.fineTuningInfo = fineTuningInfo;
    }
}
