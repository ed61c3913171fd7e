package com.taltalia.mobile.engine.model;

/** A piece of a timeline thumbnail: the storyboard time (ms) its frame is taken at and how long the piece lasts (ms). */
public class ThumbInfo {
    private int position;
    private int duration;

    public ThumbInfo() {
    }

    public ThumbInfo(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
