/*
 * Playback event variant whose private type code is fixed at 3.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

public final class StopEvent extends PlaybackEvent {
    private final int eventType = 3;
}
