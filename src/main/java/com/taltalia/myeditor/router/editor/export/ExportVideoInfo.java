package com.taltalia.myeditor.router.editor.export;

import java.io.Serializable;

/**
 * Duration (ms) and size of an exported video, kept with the upload and share information.
 */
public class ExportVideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int duration;
    public int width;
    public int height;

    public ExportVideoInfo(int duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
