package com.taltalia.myeditor.template.giphy;

import java.io.Serializable;

public class GifInfo implements Serializable {

    public boolean isDownloading = false;
    public int height;
    /**
     * Starts at -1, so a fresh entry differs from zero progress.
     */
    public int downloadProgress = -1;

    /** Where the item shows from: a local file for downloaded stickers, else the preview url. */
    public String imagePath;
    public String gifUrl;
    public String previewUrl;
    public int width;
    int sub;
}
