// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core / extension-okhttp 2.11.8),
// which no registry serves. It decodes and renders nothing: prepare() loads the media bytes through the
// DataSource (file, content or HTTP, OkHttp when given) on a background thread and reports the player
// states (BUFFERING, READY; IDLE and onPlayerError on a load failure) on the main thread; the position
// advances with the clock while playing. The duration is unknown (C.TIME_UNSET).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files, content: URIs and plain paths are read directly; HTTP(S) goes to the base factory
 * (OkHttp when given) or to HttpURLConnection with the user agent.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
        this.baseFactory = null;
    }

    public DefaultDataSourceFactory(Context context, DataSource.Factory baseFactory) {
        this.context = context.getApplicationContext();
        this.userAgent = null;
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource delegate;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                // Only http and https go to the network here. Every other scheme, including asset
                // and rawresource, is read by LocalDataSource as a content URI or a file path.
                // ExoPlayer's DefaultDataSource opens assets and raw resources through their own
                // sources.
                String scheme = dataSpec.uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    delegate = baseFactory != null ? baseFactory.createDataSource() : new HttpUrlDataSource(userAgent);
                } else {
                    delegate = new LocalDataSource(context);
                }
                return delegate.open(dataSpec);
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return delegate.read(buffer, offset, readLength);
            }

            @Override
            public Uri getUri() {
                return delegate == null ? null : delegate.getUri();
            }

            @Override
            public void close() throws IOException {
                if (delegate != null) {
                    delegate.close();
                }
            }
        };
    }

    static final class LocalDataSource extends StreamDataSource {
        private final Context context;
        private long length = -1;

        LocalDataSource(Context context) {
            this.context = context;
        }

        @Override
        protected InputStream openStream(DataSpec dataSpec) throws IOException {
            Uri uri = dataSpec.uri;
            if ("content".equals(uri.getScheme())) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                return in;
            }
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            File file = new File(path);
            // dataSpec.length is ignored here, and content URIs always report C.LENGTH_UNSET.
            // ExoPlayer's FileDataSource returns dataSpec.length when it is set.
            length = file.length() - dataSpec.position;
            return new FileInputStream(file);
        }

        @Override
        protected long knownLength() {
            return length;
        }
    }

    static final class HttpUrlDataSource extends StreamDataSource {
        private final String userAgent;
        private HttpURLConnection connection;

        HttpUrlDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        protected InputStream openStream(DataSpec dataSpec) throws IOException {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (dataSpec.position > 0) {
                connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-");
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                throw new IOException("Response code: " + code);
            }
            return connection.getInputStream();
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
