/*
 * Shared do-nothing Runnable that every PlaybackEvent installs as its default start action.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

final class NoOpStartRunnable implements Runnable {
    public static final NoOpStartRunnable INSTANCE = new NoOpStartRunnable();

    public final void run() {
    }

    private NoOpStartRunnable() {
    }
}
