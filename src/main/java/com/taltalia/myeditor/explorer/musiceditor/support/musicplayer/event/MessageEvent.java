/*
 * Playback event carrying a text payload that starts empty and can be replaced through setText.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

public final class MessageEvent extends PlaybackEvent {
    private String text = "";

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
