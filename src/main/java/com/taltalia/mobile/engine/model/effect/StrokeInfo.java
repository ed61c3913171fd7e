package com.taltalia.mobile.engine.model.effect;

/** Outline of subtitle text: colour and width as a share of the text size. */
public class StrokeInfo {
    public int strokeColor;
    public float strokeWPersent;
}
