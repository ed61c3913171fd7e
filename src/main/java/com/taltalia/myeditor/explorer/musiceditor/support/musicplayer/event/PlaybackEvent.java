/*
 * Base for all playback events, each holding a start action and an end action as plain Runnables.
 * Both default to the shared no-op singletons, so the getters return a runnable object until a
 * caller replaces one through the setters, which accept any value, null included.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event;

public abstract class PlaybackEvent {
    public static final Companion Companion = new Companion();
    private Runnable startAction;
    private Runnable endAction;

    public PlaybackEvent() {
        startAction = (Runnable)NoOpStartRunnable.INSTANCE;
        endAction = (Runnable)NoOpEndRunnable.INSTANCE;
    }

    public final Runnable getStartAction() {
        return startAction;
    }

    public final Runnable getEndAction() {
        return endAction;
    }

    public final void setStartAction(Runnable startAction) {
        this.startAction = startAction;
    }

    public final void setEndAction(Runnable endAction) {
        this.endAction = endAction;
    }

    /**
     * Holds no members and can only be built inside this class, for the single static instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
