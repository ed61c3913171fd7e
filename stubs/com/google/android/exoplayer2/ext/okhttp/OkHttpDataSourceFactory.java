// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core / extension-okhttp 2.11.8),
// which no registry serves. It decodes and renders nothing: prepare() loads the media bytes through the
// DataSource (file, content or HTTP, OkHttp when given) on a background thread and reports the player
// states (BUFFERING, READY; IDLE and onPlayerError on a load failure) on the main thread; the position
// advances with the clock while playing. The duration is unknown (C.TIME_UNSET).
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private Response response;
            private InputStream in;
            private Uri uri;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                uri = dataSpec.uri;
                Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
                if (userAgent != null) {
                    builder.header("User-Agent", userAgent);
                }
                if (dataSpec.position > 0) {
                    builder.header("Range", "bytes=" + dataSpec.position + "-");
                }
                response = callFactory.newCall(builder.build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    int code = response.code();
                    response.close();
                    throw new IOException("Response code: " + code);
                }
                in = response.body().byteStream();
                long length = response.body().contentLength();
                return length >= 0 ? length : C.LENGTH_UNSET;
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                int n = in.read(buffer, offset, readLength);
                return n < 0 ? C.RESULT_END_OF_INPUT : n;
            }

            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public void close() {
                if (response != null) {
                    response.close();
                    response = null;
                }
            }
        };
    }
}
