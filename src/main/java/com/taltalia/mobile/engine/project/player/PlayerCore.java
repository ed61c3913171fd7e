package com.taltalia.mobile.engine.project.player;

/**
 * The player's playback core under the name many callers import (PlayerCore, PlayerCore.PlaySource).
 * It is PlayerApi.PlayerCore: the PlaySource enum and the lock are inherited from there, so both
 * names stand for the same types. PlayerApi.getCore() hands out this type.
 */
public interface PlayerCore extends PlayerApi.PlayerCore {
}
