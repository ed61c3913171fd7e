// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core / extension-okhttp 2.11.8),
// which no registry serves. It decodes and renders nothing: prepare() loads the media bytes through the
// DataSource (file, content or HTTP, OkHttp when given) on a background thread and reports the player
// states (BUFFERING, READY; IDLE and onPlayerError on a load failure) on the main thread; the position
// advances with the clock while playing. The duration is unknown (C.TIME_UNSET).
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, cause);
    }

    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
