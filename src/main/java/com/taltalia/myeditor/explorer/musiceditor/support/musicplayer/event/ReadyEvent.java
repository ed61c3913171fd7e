/*
 * Playback event variant with type code 2 and an enabled flag that starts true and has no setter.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

public final class ReadyEvent extends PlaybackEvent {
    private final int eventType = 2;
    private boolean enabled = true;

    public final boolean isEnabled() {
        return enabled;
    }
}
