/*
 * Keeps all playback state in the inner Core, which owns the position, play range, volume, source
 * and play flag. The outer methods feed it the storyboard and surface. Seeks clamp the position
 * and notify state handlers and progress listeners on the main looper. Playing is a 40 ms
 * main-looper tick that moves the position by elapsed uptime and reports each step through onPause
 * until the end stops it. The destroyed flag, set by destroy and cleared by setStoryboard or
 * attachSurface, makes isReady false, so play and startPlayback calls are ignored while it is set.
 */
package com.taltalia.mobile.engine.project.player;

import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.project.EngineProject;

import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QBitmap;

/**
 * The work space's player over the engine stand-in: it keeps the storyboard, the position, the
 * volume and the play state, tells the registered handlers about start/pause/seek/stop, and
 * renders nothing (the stand-in has no video output). The size listener hears the stream,
 * surface and desired sizes once a surface is attached, the rect listeners the display rectangle.
 */
public class PlayerApiImpl implements PlayerApi {

    /**
     * Receives stream, surface and desired sizes in that order; attachSurface passes the surface's
     * preview size as both surface and desired size.
     */
    public interface SizeListener {
        void onSizeChanged(int streamWidth, int streamHeight, int surfaceWidth, int surfaceHeight,
                           int desiredWidth, int desiredHeight);
    }

    private final SizeListener sizeListener;
    private final ObserverList<PlayerStateHandler> stateHandlers = new ObserverList<>();
    private final ObserverList<RectListener> rectListeners = new ObserverList<>();
    private final ObserverList<ProgressListener> progressListeners = new ObserverList<>();
    private final Core core = new Core();
    private QStoryboard storyboard;
    private PlayerSurface surface;
    private EventListener eventListener;
    /**
     * True after destroy; it makes isAvailable, and so isReady, false.
     */
    private boolean destroyed;

    /**
     * Callback handed out by getEngine: a modification clamps the position to the new duration,
     * and sizes pass through unchanged.
     */
    private final RefreshCallback engine = new RefreshCallback() {
        @Override
        public void onModify(ModifyOperation generalModify) {
            refresh();
        }

        @Override
        public VeMSize adjustSize(VeMSize size) {
            return size;
        }
    };

    public PlayerApiImpl(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public void setStoryboard(QStoryboard storyboard, int position) {
        this.storyboard = storyboard;
        destroyed = false;
        core.seek(position, PlayerCore.PlaySource.ENGINE);
    }

    @Override
    public void updateStoryboard(QStoryboard storyboard) {
        this.storyboard = storyboard;
    }

    /** Thumbnails come from the engine, which renders no pixels here. */
    @Override
    public void setThumbnail(int filePos, int times, QBitmap bitmap) {
    }

    @Override
    public void attachSurface(final PlayerSurface surface, int position) {
        this.surface = surface;
        destroyed = false;
        // Without a storyboard the stream size is null and the size listener is not called.
        VeMSize stream = getStoryboardSize();
        if (sizeListener != null && surface != null && stream != null) {
            sizeListener.onSizeChanged(stream.width, stream.height,
                    surface.getPreviewWidth(), surface.getPreviewHeight(),
                    surface.getPreviewWidth(), surface.getPreviewHeight());
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                for (PlayerStateHandler handler : stateHandlers) {
                    handler.onInit();
                }
            }
        });
        core.seek(position, PlayerCore.PlaySource.SURFACE_CHANGED);
        if (surface != null) {
            // The player reports its display rectangle once it is up, after the attach: the
            // stream's picture fitted into the surface as it is laid out then.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Reads the storyboard size when the post runs, not when attachSurface was
                    // called.
                    android.graphics.Rect rect = surface.getRectFor(getStoryboardSize(), surface.getPreviewWidth(), surface.getPreviewHeight());
                    for (RectListener listener : rectListeners) {
                        listener.onRectChanged(rect);
                    }
                }
            });
        }
    }

    /** The handlers hear the player on the main looper, as the play ticks do: a call from another thread is posted. */
    private void onMain(Runnable r) {
        // Runs the work inline on the main thread and posts it from any other thread, so handlers
        // are always called on the main looper.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) r.run();
        else new android.os.Handler(android.os.Looper.getMainLooper()).post(r);
    }

    @Override
    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public VeMSize getPreviewSize() {
        // The surface's preview size counts only when both sides are positive; otherwise the
        // storyboard size is used, which is null without a storyboard.
        if (surface != null && surface.getPreviewWidth() > 0 && surface.getPreviewHeight() > 0) {
            return new VeMSize(surface.getPreviewWidth(), surface.getPreviewHeight());
        }
        return getStoryboardSize();
    }

    @Override
    public VeMSize getStoryboardSize() {
        return storyboard == null ? null : StoryboardUtils.getStoryboardSize(storyboard);
    }

    @Override
    public boolean isAvailable() {
        return !destroyed && storyboard != null;
    }

    @Override
    public PlayerSurface getPlayerSurface() {
        return surface;
    }

    /** Re-reads the duration and keeps the position inside it. */
    @Override
    public void refresh() {
        // Only clamps down and notifies nobody; for example, a position of 9000 with a new
        // duration of 6000 becomes 6000.
        if (core.position > core.getDuration()) {
            core.position = core.getDuration();
        }
    }

    @Override
    public ObserverList<PlayerStateHandler> getStateHandlers() {
        return stateHandlers;
    }

    @Override
    public ObserverList<RectListener> getRectListeners() {
        return rectListeners;
    }

    @Override
    public ObserverList<ProgressListener> getProgressListeners() {
        return progressListeners;
    }

    @Override
    public QStoryboard getStoryboard() {
        return storyboard;
    }

    @Override
    public com.taltalia.mobile.engine.project.player.PlayerCore getCore() {
        return core;
    }

    @Override
    public RefreshCallback getEngine() {
        return engine;
    }

    @Override
    public void destroy() {
        if (core.playing) {
            core.stop(PlayerCore.PlaySource.ENGINE);
        }
        destroyed = true;
        surface = null;
    }

    @Override
    public void setPosition(int index) {
        core.seek(index, PlayerCore.PlaySource.PLAYER);
    }

    private class Core implements com.taltalia.mobile.engine.project.player.PlayerCore {
        /**
         * Playback position in ms, kept within 0 and the duration and, when a range is set, within
         * the range.
         */
        int position;
        int rangeStart;
        /**
         * A range counts only when its end is above its start; an end of 0 means no range.
         */
        int rangeEnd;
        /**
         * Only stored and read back; nothing here applies it.
         */
        int volume = 100;
        boolean playing;
        /**
         * The source of the last start, reported with each tick, pause and stop.
         */
        PlaySource source = PlaySource.PLAYER;
        /**
         * -1 means no track has been selected.
         */
        int selectedTrackId = -1;

        @Override
        public TrackInfo getTrackInfo() {
            return new TrackInfo(selectedTrackId);
        }

        @Override
        public void selectTrack(int trackId) {
            selectedTrackId = trackId;
        }

        void seek(int pos, final PlaySource from) {
            // First clamps to the duration, then to the range: with a duration of 10000 and a
            // range of 2000 to 5000, a seek to 8000 becomes 8000 and then 5000.
            position = Math.max(0, Math.min(pos, getDuration()));
            if (rangeEnd > rangeStart) {
                position = Math.max(rangeStart, Math.min(position, rangeEnd));
            }
            // The position is captured so the posted notification reports this seek even if the
            // position moves before it runs.
            final int at = position;
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (PlayerStateHandler handler : stateHandlers) {
                        handler.onSeek(at, from);
                    }
                    for (ProgressListener listener : progressListeners) {
                        listener.onTimeChanged(at);
                    }
                }
            });
        }

        // The handlers' slots as the editor reads them: onStart = ready, onPause = playing (each step of the
        // position), onSeek = paused / seeked, onStop = stopped at the end (their first-commit log lines).
        private final android.os.Handler ticker = new android.os.Handler(android.os.Looper.getMainLooper());
        private long tickAt;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // A tick that was already queued when playback paused or stopped does nothing.
                if (!playing) return;
                long now = android.os.SystemClock.uptimeMillis();
                // The end is the range end when a range is set, else the duration.
                int end = rangeEnd > rangeStart ? rangeEnd : getDuration();
                // Advances by the real time since the last tick, capped at the end: from 3000 with
                // 40 ms elapsed, the position becomes 3040.
                position = (int) Math.min(end, position + (now - tickAt));
                tickAt = now;
                if (position >= end) {
                    stop(source);
                    return;
                }
                for (PlayerStateHandler handler : stateHandlers) {
                    handler.onPause(position, source);
                }
                ticker.postDelayed(this, 40);
            }
        };

        void stop(PlaySource from) {
            // The position is left where it is; handlers are called on the caller's thread, not
            // through onMain.
            playing = false;
            ticker.removeCallbacks(tick);
            for (PlayerStateHandler handler : stateHandlers) {
                handler.onStop(position, from);
            }
        }

        @Override
        public void startPlayback(int position, PlaySource playsource, EngineProject project) {
            // a seek (the timeline, the progress bar, "seek after adding clips"); the flag form plays after it
            startPlaybackWithFlag(position, playsource, false, project);
        }

        @Override
        public void startPlaybackWithFlag(int position, PlaySource playSource, boolean b, EngineProject project) {
            // Ignored while the player is not ready; otherwise the source is recorded even when
            // the seek is skipped.
            if (!isReady()) return;
            source = playSource;
            // A negative position keeps the current one.
            if (position >= 0) {
                seek(position, playSource);
            }
            if (b) play();
        }

        @Override
        public void seek(int position, PlaySource playSource, EngineProject project) {
            seek(position, playSource);
        }

        @Override
        public void setPlayRange(int start, int length) {
            // The start is floored at 0, and a length of 0 or less clears the range: start 2000
            // with length 3000 gives 2000 to 5000, and a position of 6000 then moves to 2000.
            rangeStart = Math.max(0, start);
            rangeEnd = length > 0 ? rangeStart + length : 0;
            if (rangeEnd > rangeStart && (position < rangeStart || position > rangeEnd)) {
                seek(rangeStart, PlaySource.PLAYER);
            }
        }

        @Override
        public void rewind() {
            // Steps back 1000 ms; the seek clamps it to 0 or to the range start.
            seek(position - 1000, PlaySource.PLAYER);
        }

        @Override
        public void fastForward() {
            // the play button's toggle (MiniProgressBarHelper, AdvancePipBoard): pause while playing, else play
            if (!pause()) play();
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public int getDuration() {
            return storyboard == null ? 0 : storyboard.getDuration();
        }

        @Override
        public int getVolume() {
            return volume;
        }

        @Override
        public boolean isReady() {
            return isAvailable();
        }

        @Override
        public boolean isPositionValid(int p, int duration) {
            // Both ends are inclusive, so a position equal to the duration is valid.
            return p >= 0 && p <= duration;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public boolean pause() {
            // Returns false when not playing; otherwise it stops the ticks and reports the paused
            // position through onSeek, the editor's paused slot.
            if (!playing) return false;
            playing = false;
            ticker.removeCallbacks(tick);
            for (PlayerStateHandler handler : stateHandlers) {
                handler.onSeek(position, source);
            }
            return true;
        }

        @Override
        public void play() {
            // Ignored when not ready or already playing, so a second call cannot queue a second
            // tick loop.
            if (!isReady() || playing) return;
            playing = true;
            // Elapsed time is counted from now, so the first tick 40 ms later adds about 40 ms.
            tickAt = android.os.SystemClock.uptimeMillis();
            for (PlayerStateHandler handler : stateHandlers) {
                // Handlers hear the first step at once, on the caller's thread; the following
                // ticks run on the main looper.
                handler.onPause(position, source);
            }
            ticker.postDelayed(tick, 40);
        }

        @Override
        public void setVolume(int volume) {
            // Stored with no range check.
            this.volume = volume;
        }
    }
}
