/*
 * Fetches a template package by ttid over HTTP with one shared OkHttp client, writes it to a zip
 * file, installs it through TemplateUtils.installZip and, once that succeeds, marks the roll as
 * installed. The running map from ttid to its in-flight Call is the shared state: start adds an
 * entry, and finish or cancelDownload removes it. Whichever removes the entry first sends the
 * single final event, and any later attempt sends nothing. Every event goes through notifyAll,
 * which posts to the main looper and walks a snapshot of the listeners. The three public entry
 * points differ only in how they choose the url.
 */
package com.taltalia.myeditor.template.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.template.data.TemplateRollUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads template packages (a single template or a roll) by ttid from their url into the app's
 * files ("template_download/<ttid>.zip"), installs them through the template component
 * (TemplateUtils.installZip), records the roll as installed and tells the registered listeners
 * (on the main thread): start, progress in percent, success or failure. The font list of the
 * subtitle panel comes from the base class (template.util.TemplateDownloadManager).
 */
public class TemplateDownloadManager extends com.taltalia.myeditor.template.util.TemplateDownloadManager {

    /** Download events; every method has a default, a listener overrides what it needs. */
    public interface DownloadListener2 {
        default void onBatchStart() {
        }

        default void onBatchFinish() {
        }

        default void onDownloadStart() {
        }

        /**
         * Defaults forward to another event's default, so a listener can override either name of
         * an event: onDownloadStart(ttid) reaches onDownloadStart(), and onDownloadWait reaches
         * onDownloadWaiting(ttid) and then onDownloadWaiting().
         */
        default void onDownloadStart(String ttid) {
            onDownloadStart();
        }

        default void onDownloadWait(String ttid) {
            onDownloadWaiting(ttid);
        }

        default void onDownloadWaiting(String ttid) {
            onDownloadWaiting();
        }

        default void onDownloadWaiting() {
        }

        default void onDownloadQueued(String ttid) {
        }

        default void onDownloadResume(String ttid) {
        }

        default void onDownloadProgress(String ttid, int progress) {
        }

        /**
         * onDownloadPause(ttid) forwards to onDownloadPause(), which forwards to
         * onDownloadPaused().
         */
        default void onDownloadPause() {
            onDownloadPaused();
        }

        default void onDownloadPaused() {
        }

        default void onDownloadPause(String ttid) {
            onDownloadPause();
        }

        default void onDownloadRetry(String ttid) {
        }

        default void onDownloadStop(String ttid) {
        }

        /**
         * The manager sends onDownloadCancel and onDownloadFail, which forward to the "-led"
         * forms, so overriding either form receives the event.
         */
        default void onDownloadCancel(String ttid) {
            onDownloadCancelled(ttid);
        }

        default void onDownloadCancelled(String ttid) {
        }

        default void onDownloadSuccess(String ttid) {
        }

        default void onDownloadFail(String ttid) {
            onDownloadFailed(ttid);
        }

        default void onDownloadFailed(String ttid) {
        }
    }

    /**
     * Built by the first getInstance call; the context passed to later calls is not used.
     */
    private static TemplateDownloadManager sInstance;
    /**
     * Created lazily on first use and shared by every download.
     */
    private static OkHttpClient client;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadListener2> listeners = new ArrayList<DownloadListener2>();
    /**
     * Maps a ttid to its in-flight call; an entry means the download is still running. Read and
     * written only under the lock on this.
     */
    private final Map<String, Call> running = new HashMap<String, Call>();

    public TemplateDownloadManager(Context context) {
        super(context);
        // Keeps the application context so the singleton does not hold a screen's context alive;
        // it falls back to the given context when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TemplateDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TemplateDownloadManager(context);
        }
        return sInstance;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public synchronized void addListener(DownloadListener2 listener) {
        // Null and duplicate listeners are ignored, so a listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isDownloading(String ttid) {
        return running.containsKey(ttid);
    }

    /** Downloads and installs the package of ttid (version ver) from url. */
    public void downloadTemplate(String ttid, String ver, String url) {
        start(ttid, url);
    }

    /** Same, as the slideshow screens call it (page url, package url, size in bytes). */
    public void download(String ttid, String templateUrl, String downloadUrl, int fileSize) {
        // Prefers downloadUrl, and an empty downloadUrl falls back to templateUrl.
        start(ttid, TextUtils.isEmpty(downloadUrl) ? templateUrl : downloadUrl);
    }

    /** Same, as the funny template page calls it (version, package url, size in bytes). */
    public void startDownload(String ttid, String ver, String url, int fileSize) {
        start(ttid, url);
    }

    public void cancelDownload(String ttid) {
        Call call;
        synchronized (this) {
            // The entry is removed under the lock before the call is cancelled. The callback's
            // finish then finds no entry, so listeners get CANCEL and no FAIL. An unknown ttid
            // does nothing.
            call = running.remove(ttid);
        }
        if (call != null) {
            call.cancel();
            notifyAll(ttid, Event.CANCEL, 0);
        }
    }

    /** Where the package of ttid is saved before it is installed. */
    public File getPackageFile(String ttid) {
        // The same ttid always maps to the same file, so a new download overwrites the previous
        // package.
        return new File(new File(appContext.getFilesDir(), "template_download"), ttid + ".zip");
    }

    private void start(final String ttid, String url) {
        if (TextUtils.isEmpty(ttid) || TextUtils.isEmpty(url)) {
            // An empty ttid or url reports FAIL at once and never enters running.
            notifyAll(ttid, Event.FAIL, 0);
            return;
        }
        synchronized (this) {
            // A second start for a ttid that is still running is dropped without any event.
            if (running.containsKey(ttid)) {
                return;
            }
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url or a scheme
            // other than http/https, which is reported as FAIL.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            notifyAll(ttid, Event.FAIL, 0);
            return;
        }
        Call call = client().newCall(request);
        synchronized (this) {
            running.put(ttid, call);
        }
        // START is posted after the call is registered and before it is enqueued, so listeners see
        // START before any progress.
        notifyAll(ttid, Event.START, 0);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Network errors land here, including the error from a cancelled call, whose entry
                // has already been removed.
                finish(ttid, false);
            }

            @Override
            public void onResponse(Call c, Response response) {
                File target = getPackageFile(ttid);
                boolean saved = false;
                try {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body leaves saved false, and so does an
                    // IOException while writing; both end as FAIL.
                    if (response.isSuccessful() && body != null) {
                        saved = save(ttid, body, target);
                    }
                } catch (IOException ignore) {
                } finally {
                    // Closing in finally releases the connection whether or not the save worked.
                    response.close();
                }
                if (!saved) {
                    finish(ttid, false);
                    return;
                }
                // Installing starts only after the whole file is written. On success the roll is
                // marked installed before finish, so listeners see the installed state when
                // SUCCESS arrives.
                TemplateUtils.installZip(target.getPath(), new TemplateDownloadCallback() {
                    @Override
                    public void onSuccess() {
                        TemplateRollUtils.markRollInstalled(appContext, ttid);
                        finish(ttid, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        finish(ttid, false);
                    }
                });
            }
        });
    }

    private boolean save(String ttid, ResponseBody body, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            // Creates the template_download folder on first use.
            dir.mkdirs();
        }
        // contentLength is -1 when the server does not send a length, and then no progress events
        // are sent.
        long total = body.contentLength();
        long done = 0;
        int last = -1;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // Scales to 0..99, leaving 100 for completion. For example, total 1000 and
                    // done 505 gives 505*99/1000 = 49. Only a changed percent is posted.
                    int percent = (int) (done * 99 / total);
                    if (percent != last) {
                        last = percent;
                        notifyAll(ttid, Event.PROGRESS, percent);
                    }
                }
            }
        } finally {
            // Both streams close even when a read or write throws. The IOException then reaches
            // onResponse, which reports FAIL.
            out.close();
            in.close();
        }
        return true;
    }

    private void finish(String ttid, boolean success) {
        synchronized (this) {
            // Only the caller that removes the entry reports, so a download gives at most one
            // final event.
            if (running.remove(ttid) == null) {
                return; // cancelled
            }
        }
        notifyAll(ttid, success ? Event.SUCCESS : Event.FAIL, 100);
    }

    private enum Event { START, PROGRESS, SUCCESS, FAIL, CANCEL }

    private void notifyAll(final String ttid, final Event event, final int progress) {
        // Listeners are always called on the main thread, whatever thread raised the event.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener2> copy;
                synchronized (TemplateDownloadManager.this) {
                    // The copy is taken under the same lock as addListener/removeListener, so a
                    // listener may remove itself during a callback without disturbing the loop.
                    copy = new ArrayList<DownloadListener2>(listeners);
                }
                for (DownloadListener2 l : copy) {
                    switch (event) {
                        case START:
                            l.onDownloadStart(ttid);
                            break;
                        case PROGRESS:
                            l.onDownloadProgress(ttid, progress);
                            break;
                        case SUCCESS:
                            l.onDownloadSuccess(ttid);
                            break;
                        case FAIL:
                            l.onDownloadFail(ttid);
                            break;
                        case CANCEL:
                            l.onDownloadCancel(ttid);
                            break;
                    }
                }
            }
        });
    }
}
