package com.taltalia.myeditor.app.home8.videosame;

/**
 * Which tab and item of the home "make the same video" page to show.
 */
public class VideoSameIndex {

    public final int tabIndex;
    public final String templateId;

    public VideoSameIndex(int tabIndex, String templateId) {
        this.tabIndex = tabIndex;
        this.templateId = templateId;
    }
}
