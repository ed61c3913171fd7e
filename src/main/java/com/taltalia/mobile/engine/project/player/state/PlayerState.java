package com.taltalia.mobile.engine.project.player.state;

import com.taltalia.mobile.engine.project.player.PlayerApi;

/**
 * A name callers import for the playback core's PlaySource (PlayerState.PlaySource): it is
 * PlayerApi.PlayerCore, whose PlaySource enum it inherits.
 */
public interface PlayerState extends PlayerApi.PlayerCore {
}
