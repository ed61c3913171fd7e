/*
 * Shared do-nothing Runnable that every PlaybackEvent installs as its default end action.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

final class NoOpEndRunnable implements Runnable {
    public static final NoOpEndRunnable INSTANCE = new NoOpEndRunnable();

    public final void run() {
    }

    private NoOpEndRunnable() {
    }
}
