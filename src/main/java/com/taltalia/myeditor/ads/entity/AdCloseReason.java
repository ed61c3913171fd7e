package com.taltalia.myeditor.ads.entity;

/**
 * A reason the user gave for closing an ad.
 */
public class AdCloseReason {
    public final int id;
    public final String text;

    public AdCloseReason(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
