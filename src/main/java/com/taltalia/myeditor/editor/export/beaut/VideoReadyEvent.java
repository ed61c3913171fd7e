package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.myeditor.common.MSize;

/**
 * Posted when the exported video file is written and its size read.
 */
public class VideoReadyEvent {
    public final String filePath;
    public final MSize videoSize;

    public VideoReadyEvent(String filePath, MSize videoSize) {
        this.filePath = filePath;
        this.videoSize = videoSize;
    }
}
