package com.taltalia.mobile.engine.project.player;

/**
 * The player's playback core under the name many callers import (PlayerCore, PlayerCore.PlaySource).
 * It is PlayerApi.PlayerCore: the PlaySource enum and the lock are inherited from there, so both
 * names stand for the same types. PlayerApi.getCore() hands out this type.
 */
public interface PlayerCore extends PlayerApi.PlayerCore {

    /** The track selected for editing (id -1 when none is). */
    TrackInfo getTrackInfo();

    /** Selects the track for editing (-1: none). */
    void selectTrack(int trackId);
}
