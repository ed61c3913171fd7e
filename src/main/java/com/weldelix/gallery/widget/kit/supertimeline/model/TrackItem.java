/*
 * Marker interface for timeline items, declaring the track kinds they belong to.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public interface TrackItem {
    public enum TrackType {
        Clip, Cross, Music, Pop
    }
}
