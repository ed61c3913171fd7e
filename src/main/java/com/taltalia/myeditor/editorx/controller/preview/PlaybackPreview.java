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
     * The cover board's name for seekTo: the video frame at position becomes the cover (the
     * editor's implementation hands it to the timeline's clip cover).
     */
    default void setFrameCover(int position, boolean isVideoFrame) {
        seekTo(position, isVideoFrame);
    }

    /** The cover board's name for setPreviewFrame: an imported picture becomes the cover. */
    default void setImageCover(boolean cover, Bitmap bitmap) {
        setPreviewFrame(cover, bitmap);
    }

    /**
     * Callback for preview visibility; visible carries the new state.
     */
    interface PreviewListener {
        void onPreviewChanged(boolean visible);
    }
}
