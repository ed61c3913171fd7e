// Stand-in for Fast Android Networking's ANRequest (see com.androidnetworking.AndroidNetworking):
// a download run on a background thread with OkHttp, results posted to the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Set<ANRequest> RUNNING = new CopyOnWriteArraySet<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    /**
     * The priority is only stored and read back through getPriority: downloads start on the fixed
     * pool of three threads in the order they were queued, whereas the library's executor takes
     * waiting requests by priority.
     */
    private final Priority priority;
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;
    private volatile Call call;

    private ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.tag = builder.tag;
        this.priority = builder.priority;
    }

    public Object getTag() {
        return tag;
    }

    public Priority getPriority() {
        return priority;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        RUNNING.add(this);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(listener);
            }
        });
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public static void cancelByTag(Object tag) {
        for (ANRequest r : RUNNING) {
            if (tag == null || tag.equals(r.tag)) {
                r.cancel();
            }
        }
    }

    private void execute(final DownloadListener listener) {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        try {
            if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
                throw new java.io.IOException("cannot create " + dirPath);
            }
            call = AndroidNetworking.getClient().newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            if (!response.isSuccessful()) {
                final ANError error = new ANError(response);
                response.close();
                postError(listener, error);
                return;
            }
            ResponseBody body = response.body();
            final long total = body != null ? body.contentLength() : -1;
            long done = 0;
            long lastPost = 0;
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        throw new java.io.IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastPost > 100 || done == total) {
                        lastPost = now;
                        postProgress(done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
                response.close();
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new java.io.IOException("cannot move download to " + target);
            }
            RUNNING.remove(this);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDownloadComplete();
                    }
                }
            });
        } catch (Exception e) {
            temp.delete();
            postError(listener, new ANError(cancelled ? "requestCancelledError" : "connectionError", e));
        }
    }

    private void postProgress(final long done, final long total) {
        final DownloadProgressListener l = progressListener;
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onProgress(done, total);
            }
        });
    }

    private void postError(final DownloadListener listener, final ANError error) {
        RUNNING.remove(this);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
