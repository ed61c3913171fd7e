/*
 * Mutable event holding a MusicTrack and an integer type; the type stays 0 until setEventType is
 * called.
 */
package com.taltalia.myeditor.explorer.musiceditor.model2;

public class MusicTrackEvent {

    private int eventType = 0;
    private MusicTrack track;

    public void setTrack(MusicTrack track) {
        this.track = track;
    }

    public MusicTrack getTrack() {
        return track;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int type) {
        eventType = type;
    }
}
