package com.taltalia.mobile.engine.project.player.observer;

import com.taltalia.mobile.engine.project.player.PlayerApi;

/**
 * A name callers import for the playback core's PlaySource (PlayerObserver.PlaySource): it is
 * PlayerApi.PlayerCore, whose PlaySource enum it inherits.
 */
public interface PlayerObserver extends PlayerApi.PlayerCore {
}
