package com.taltalia.myeditor.editorx.controller.preview;

import android.graphics.Bitmap;
import android.view.View;

import com.taltalia.myeditor.editorx.player.EditorPlayerView;

/**
 * 提供播放预览窗。
 */
public interface PlaybackPreview {
    View getPreviewView();

    EditorPlayerView getPlayerView();

    void seekTo(long positionMs, boolean accurate);

    void setPreviewFrame(boolean imageFilePath, Bitmap value);

    void resetPreview();

    void addPreviewListener(PreviewListener listener);

    /**
     * Callback for preview visibility; visible carries the new state.
     */
    interface PreviewListener {
        void onPreviewChanged(boolean visible);
    }
}
