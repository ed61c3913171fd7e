package com.taltalia.mobile.engine.model;

/**
 * Font size limits of a subtitle and the box sizes they map to.
 */
public class SubtitleFontModel {
    public int originSize;
    public int currentSize;
    public int initFontSize;
    public int minFontSize;
    public int maxFontSize;
    public int initWidth;
    public int initHeight;
    public int minWidth;
    public int maxWidth;
}
