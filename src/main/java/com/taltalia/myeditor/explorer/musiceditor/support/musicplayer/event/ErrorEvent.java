/*
 * Playback event variant whose private type code is fixed at 5.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

public final class ErrorEvent extends PlaybackEvent {
    private final int eventType = 5;
}
