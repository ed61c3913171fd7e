/*
 * Callback contract a background panel uses to reach its host. It covers selecting clip,
 * local-image, color and template backgrounds, reading the current background data, and asking
 * whether it may finish or is fullscreen. Because it extends the clip-change callback, the default
 * closeBoard reaches the host through onClipChanged.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.mobile.engine.model.clip.ClipBgData;
import com.taltalia.myeditor.editorx.board.clip.ClipChangeListener;

public interface BgSubViewListener extends ClipChangeListener {
    void onClipBgSelected(ClipBgData data);

    void onLocalBgSelected(String templateId, String pickedUrl, int blurValue, boolean isFromSource, boolean needSeek);

    void onColorBgSelected(String templateId, int[] colorList, int blurValue, boolean isFromSource, boolean pause, boolean resume);

    void onTemplateBgSelected(String templateId, int blurValue, boolean isFromSource, boolean needSeek);

    ClipBgData getClipBgData();

    boolean canFinish();

    boolean isFullscreen();

    /** The background board is done: the host closes it (see onClipChanged). */
    default void closeBoard() {
        onClipChanged();
    }
}
