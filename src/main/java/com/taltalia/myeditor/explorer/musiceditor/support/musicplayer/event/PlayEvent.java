/*
 * Playback event variant whose private type code is fixed at 1.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

public final class PlayEvent extends PlaybackEvent {
    private final int eventType = 1;
}
