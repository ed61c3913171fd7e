// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core / extension-okhttp 2.11.8),
// which no registry serves. It decodes and renders nothing: prepare() loads the media bytes through the
// DataSource (file, content or HTTP, OkHttp when given) on a background thread and reports the player
// states (BUFFERING, READY; IDLE and onPlayerError on a load failure) on the main thread; the position
// advances with the clock while playing. The duration is unknown (C.TIME_UNSET).
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {

    private final Context context;
    private final LoadControl loadControl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();

    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private float volume = 1f;
    private Surface surface;
    private long positionMs;
    private long playStartRealtime = -1;
    private long bytesLoaded;
    private long contentLength = C.LENGTH_UNSET;
    private volatile Thread loader;
    private int generation;
    private boolean released;

    SimpleExoPlayer(Context context, LoadControl loadControl) {
        this.context = context;
        this.loadControl = loadControl;
    }

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.addIfAbsent(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getVideoSurface() {
        return surface;
    }

    private AnalyticsListener.EventTime eventTime() {
        long pos = getCurrentPosition();
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), Timeline.EMPTY, 0, pos, pos, 0);
    }

    /**
     * Loads the media through its DataSource in the background, then reports READY (or the error).
     */
    public void prepare(final MediaSource mediaSource) {
        stopLoading();
        positionMs = 0;
        playStartRealtime = -1;
        bytesLoaded = 0;
        contentLength = C.LENGTH_UNSET;
        setState(Player.STATE_BUFFERING);
        setLoading(true);
        final int gen = ++generation;
        final Uri uri = mediaSource.getUri();
        final MediaSourceEventListener.LoadEventInfo startInfo =
                new MediaSourceEventListener.LoadEventInfo(uri, SystemClock.elapsedRealtime(), 0);
        final MediaSourceEventListener.MediaLoadData loadData = new MediaSourceEventListener.MediaLoadData(1);
        for (AnalyticsListener l : analyticsListeners) {
            l.onLoadStarted(eventTime(), startInfo, loadData);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataSource source = mediaSource.getDataSourceFactory().createDataSource();
                long total = 0;
                long length = C.LENGTH_UNSET;
                IOException failure = null;
                try {
                    length = source.open(new DataSpec(uri));
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while (!Thread.currentThread().isInterrupted()
                            && (n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                        total += n;
                    }
                } catch (IOException e) {
                    failure = e;
                } finally {
                    try {
                        source.close();
                    } catch (IOException ignored) {
                    }
                }
                final long loaded = total;
                final long len = length;
                final IOException error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinished(gen, uri, loaded, len, error, loadData);
                    }
                });
            }
        }, "ExoPlayerLoader");
        thread.setDaemon(true);
        loader = thread;
        thread.start();
    }

    private void onLoadFinished(int gen, Uri uri, long loaded, long length, IOException error,
                                MediaSourceEventListener.MediaLoadData loadData) {
        if (gen != generation || released) {
            return;
        }
        loader = null;
        bytesLoaded = loaded;
        contentLength = length;
        setLoading(false);
        MediaSourceEventListener.LoadEventInfo info =
                new MediaSourceEventListener.LoadEventInfo(uri, SystemClock.elapsedRealtime(), loaded);
        if (error != null) {
            for (AnalyticsListener l : analyticsListeners) {
                l.onLoadError(eventTime(), info, loadData, error, false);
            }
            ExoPlaybackException e = ExoPlaybackException.createForSource(error);
            setState(Player.STATE_IDLE);
            for (Player.EventListener l : listeners) {
                l.onPlayerError(e);
            }
            for (AnalyticsListener l : analyticsListeners) {
                l.onPlayerError(eventTime(), e);
            }
            return;
        }
        for (AnalyticsListener l : analyticsListeners) {
            l.onLoadCompleted(eventTime(), info, loadData);
        }
        setState(Player.STATE_READY);
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading) {
            return;
        }
        loading = isLoading;
        for (Player.EventListener l : listeners) {
            l.onLoadingChanged(isLoading);
        }
        for (AnalyticsListener l : analyticsListeners) {
            l.onLoadingChanged(eventTime(), isLoading);
        }
    }

    private void setState(int state) {
        updateClock(state, playWhenReady);
        playbackState = state;
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        for (AnalyticsListener l : analyticsListeners) {
            l.onPlayerStateChanged(eventTime(), playWhenReady, state);
        }
    }

    private void updateClock(int newState, boolean newPlayWhenReady) {
        positionMs = getCurrentPosition();
        playStartRealtime = newState == Player.STATE_READY && newPlayWhenReady ? SystemClock.elapsedRealtime() : -1;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        updateClock(playbackState, playWhenReady);
        this.playWhenReady = playWhenReady;
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
        for (AnalyticsListener l : analyticsListeners) {
            l.onPlayerStateChanged(eventTime(), playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isLoading() {
        return loading;
    }

    public long getCurrentPosition() {
        if (playStartRealtime >= 0) {
            return positionMs + (SystemClock.elapsedRealtime() - playStartRealtime);
        }
        return positionMs;
    }

    /**
     * Unknown: nothing is decoded.
     */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    public long getBufferedPosition() {
        return playbackState == Player.STATE_READY ? Math.max(getCurrentPosition(), 0) : positionMs;
    }

    /**
     * With the duration always unknown, ExoPlayer's own getBufferedPercentage would answer 0; this
     * stub instead answers 100 once READY and, while loading, the share of bytes read so far. For
     * example, 40 000 of 160 000 bytes gives 25, and a length that is not known gives 0.
     */
    public int getBufferedPercentage() {
        if (playbackState == Player.STATE_READY) {
            return 100;
        }
        if (contentLength > 0) {
            return (int) Math.min(100, bytesLoaded * 100 / contentLength);
        }
        return 0;
    }

    /**
     * Every seek event fires synchronously inside this call, and the playback state is left as it
     * was. ExoPlayer instead may pass through BUFFERING, and it reports onSeekProcessed only after
     * its playback thread has handled the seek.
     */
    public void seekTo(long positionMs) {
        for (AnalyticsListener l : analyticsListeners) {
            l.onSeekStarted(eventTime());
        }
        this.positionMs = Math.max(0, positionMs);
        playStartRealtime = playbackState == Player.STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
        for (Player.EventListener l : listeners) {
            l.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
            l.onSeekProcessed();
        }
        for (AnalyticsListener l : analyticsListeners) {
            l.onPositionDiscontinuity(eventTime(), Player.DISCONTINUITY_REASON_SEEK);
            l.onSeekProcessed(eventTime());
        }
    }

    /**
     * The volume is stored as given and always reported. ExoPlayer clamps it to 0..1 and skips the
     * notification when the value is unchanged.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        for (AnalyticsListener l : analyticsListeners) {
            l.onVolumeChanged(eventTime(), volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }

    private void stopLoading() {
        generation++;
        Thread t = loader;
        loader = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public void stop() {
        stopLoading();
        setLoading(false);
        if (playbackState != Player.STATE_IDLE) {
            setState(Player.STATE_IDLE);
        }
    }

    public void release() {
        stopLoading();
        released = true;
        playbackState = Player.STATE_IDLE;
        playStartRealtime = -1;
        listeners.clear();
        analyticsListeners.clear();
    }
}
