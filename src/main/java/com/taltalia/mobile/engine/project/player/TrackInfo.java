package com.taltalia.mobile.engine.project.player;

/** The track (layer) the player has selected for editing; -1 when none is. */
public class TrackInfo {
    private final int trackId;

    public TrackInfo(int trackId) {
        this.trackId = trackId;
    }

    public int getTrackId() {
        return trackId;
    }
}
