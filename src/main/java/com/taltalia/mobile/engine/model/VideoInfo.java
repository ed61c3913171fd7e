package com.taltalia.mobile.engine.model;

/** What the media info of a video file says: frame size (as shown, rotation applied) and duration (ms). */
public class VideoInfo {
    public int frameWidth;
    public int frameHeight;
    public int duration;

    public VideoInfo() {
    }

    public VideoInfo(int frameWidth, int frameHeight, int duration) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.duration = duration;
    }
}
