/*
 * Serializable holder for a video's local path, cover image path, duration, width, height and
 * publish time.
 */
package com.taltalia.myeditor.router.editor.export;

import java.io.Serializable;

public class LocalVideoInfo implements Serializable {

    public String localPath;
    public String coverImgPath;
    public int    duration;
    public int    width;
    public int    height;
    public String publishTime;

    /**
     * Arguments map one-to-one to fields; nothing is checked, so null paths or zero sizes pass
     * through.
     */
    public LocalVideoInfo(String localPath, String coverImgPath, int duration, int width, int height, String publishTime) {
        this.localPath = localPath;
        this.coverImgPath = coverImgPath;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.publishTime = publishTime;
    }
}
