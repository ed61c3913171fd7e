/*
 * View contract the preview presenter uses: supplies the interaction listener and current tab
 * type, and receives playback completion, progress and save status.
 */
package com.taltalia.myeditor.editor.preview.presenter;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.preview.listener.PreviewInterListener;

public interface PreviewView extends MvpView {
    PreviewInterListener getInterListener();

    void onPlayCompleted();

    void onSaveResult(boolean success);

    void setSaving(boolean saving);

    void updateProgress(int progress);

    int getCurrTabType();
}
