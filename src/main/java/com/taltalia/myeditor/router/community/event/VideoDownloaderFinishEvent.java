/*
 * Event holding the URL of the video whose download finished.
 */
package com.taltalia.myeditor.router.community.event;

/**
 * 视频裂变下载完成后更新UI
 */
public class VideoDownloaderFinishEvent {

    public String videoUrl;

    public VideoDownloaderFinishEvent(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
