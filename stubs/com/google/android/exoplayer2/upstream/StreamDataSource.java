// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core / extension-okhttp 2.11.8),
// which no registry serves. It decodes and renders nothing: prepare() loads the media bytes through the
// DataSource (file, content or HTTP, OkHttp when given) on a background thread and reports the player
// states (BUFFERING, READY; IDLE and onPlayerError on a load failure) on the main thread; the position
// advances with the clock while playing. The duration is unknown (C.TIME_UNSET).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;

/**
 * DataSource over an InputStream opened by the subclass.
 */
abstract class StreamDataSource implements DataSource {
    private InputStream in;
    private Uri uri;

    protected abstract InputStream openStream(DataSpec dataSpec) throws IOException;

    protected long knownLength() {
        return C.LENGTH_UNSET;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        in = openStream(dataSpec);
        if (dataSpec.position > 0) {
            long skipped = 0;
            while (skipped < dataSpec.position) {
                long n = in.skip(dataSpec.position - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
        }
        return knownLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (in == null) {
            throw new IOException("not opened");
        }
        int n = in.read(buffer, offset, readLength);
        return n < 0 ? C.RESULT_END_OF_INPUT : n;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            try {
                in.close();
            } finally {
                in = null;
            }
        }
    }
}
