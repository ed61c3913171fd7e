package com.taltalia.myeditor.template.giphy;

import java.io.Serializable;

public class GifInfo implements Serializable {

    public boolean isDownloading = false;
    public int height;
    /**
     * Starts at -1, so a fresh entry differs from zero progress.
     */
    public int downloadProgress = -1;

    public String gifUrl;
    public String previewUrl;
    public int width;
    int sub;
}
