/*
 * Immutable pixel size of a video, fixed at construction; toString gives for example
 * ExoVideoSize{1920x1080} for width 1920 and height 1080.
 */
package com.taltalia.xyvideoplayer.library;

/**
 * Width and height of the playing video in pixels.
 */
public class ExoVideoSize {
    private final int width;
    private final int height;

    public ExoVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ExoVideoSize{" + width + "x" + height + "}";
    }
}
