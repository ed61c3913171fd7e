/*
 * Holds a video URL and its thumbnail URL behind getters and setters; EditorServiceProxy passes it
 * on through startRingPage.
 */
package com.taltalia.myeditor.router.editor;

public class RingBean {
    private String videoUrl;
    private String videoThumbUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }
}
