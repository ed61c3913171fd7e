/*
 * Downloads a task's URL to its target file on the IO scheduler and publishes progress
 * percentages, completions and failures to three hot subjects that observers filter by URL.
 * download() wraps run() in a Single. run registers the OkHttp Call under the task's tag so
 * cancel(tag) can abort it, streams the body into a sibling .tmp file, and then moves that file
 * onto the target. Each outcome goes both to the subscriber and to the matching subject. The tag
 * leaves the call map in the finally block.
 */
package com.jaldeno.support.download;

import com.jaldeno.download.progress.ProgressListener;
import com.jaldeno.download.progress.ResponseProgress;
import com.jaldeno.support.download.bean.DownloadCompletedTask;
import com.jaldeno.support.download.bean.DownloadFailException;
import com.jaldeno.support.download.bean.DownloadFailTask;
import com.jaldeno.support.download.bean.DownloadProgressTask;
import com.jaldeno.support.download.bean.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file with OkHttp, reporting progress (0-100) as the body is read
 * ({@link ResponseProgress}). The file is written to "<target>.tmp" and renamed when complete.
 * Downloads are cancelled by tag; progress, completion and failure are also published as streams.
 */
public class DownloadServiceImpl implements DownloadManager {

    private final OkHttpClient baseClient;
    /**
     * Live calls are keyed by task tag. Two running tasks with the same tag overwrite each other's
     * entry, so cancel reaches only the one registered last.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * The subjects are serialized because concurrent downloads emit from different IO threads.
     * Being PublishSubjects, they give late observers only the events emitted after they
     * subscribe.
     */
    private final Subject<DownloadProgressTask> progress = PublishSubject.<DownloadProgressTask>create().toSerialized();
    private final Subject<DownloadCompletedTask> completed = PublishSubject.<DownloadCompletedTask>create().toSerialized();
    private final Subject<DownloadFailTask> failed = PublishSubject.<DownloadFailTask>create().toSerialized();

    public DownloadServiceImpl() {
        this(new OkHttpClient());
    }

    public DownloadServiceImpl(OkHttpClient client) {
        this.baseClient = client;
    }

    public Single<DownloadCompletedTask> download(final DownloadTask task) {
        return Single.create(new SingleOnSubscribe<DownloadCompletedTask>() {
            @Override
            public void subscribe(SingleEmitter<DownloadCompletedTask> emitter) {
                try {
                    run(task);
                    // The completed subject is fed before onSuccess, so stream observers see the
                    // completion before the Single's subscriber does.
                    DownloadCompletedTask done = new DownloadCompletedTask(task);
                    completed.onNext(done);
                    emitter.onSuccess(done);
                } catch (Exception e) {
                    // Any other exception, such as the IOException from a cancelled call or a
                    // network error, is wrapped so both the subject and the subscriber receive a
                    // DownloadFailException.
                    DownloadFailException error = e instanceof DownloadFailException
                            ? (DownloadFailException) e : new DownloadFailException(e.getMessage(), e);
                    failed.onNext(new DownloadFailTask(task, error));
                    // tryOnError does not send the error to RxJava's global error handler when the
                    // subscriber has already disposed.
                    emitter.tryOnError(error);
                } finally {
                    // This runs on every outcome. After cancel(tag) the entry is already gone, and
                    // this remove does nothing.
                    calls.remove(task.getTag());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private void run(final DownloadTask task) throws IOException {
        // Each download gets its own client that wraps baseClient with a progress listener, so the
        // last-percent state below belongs to this task alone.
        OkHttpClient client = ResponseProgress.addProgress(baseClient, new ProgressListener() {
            private int last = -1;

            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                // A response with no declared length (contentLength -1) or an empty body produces
                // no progress events.
                if (contentLength <= 0) {
                    return;
                }
                // Example: 7,340,032 of 20,971,520 bytes gives 734,003,200 / 20,971,520 = 35.
                // Multiplying in long before dividing keeps whole-percent precision. Only a change
                // in the integer percent is published.
                int percent = (int) (bytesWritten * 100 / contentLength);
                if (percent != last) {
                    last = percent;
                    progress.onNext(new DownloadProgressTask(task, percent));
                }
            }
        });
        Call call = client.newCall(new Request.Builder().url(task.getUrl()).build());
        // The call is registered before execute, so cancel(tag) can abort it while the request or
        // body read is in progress.
        calls.put(task.getTag(), call);
        File target = task.getDownloadTo();
        File parent = target.getParentFile();
        // If the directory cannot be created, opening the .tmp file throws FileNotFoundException,
        // an IOException, which takes the cleanup path below.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing to a sibling .tmp file means an interrupted download never leaves a partial file
        // at the target path.
        File tmp = new File(target.getPath() + ".tmp");
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            // A non-2xx status fails with the code in the message, for example "HTTP 404".
            // Try-with-resources still closes the response.
            if (!response.isSuccessful() || body == null) {
                throw new DownloadFailException("HTTP " + response.code(), null);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // IOExceptions from execute, the stream read or the file write delete the partial .tmp
            // file and are then rethrown to download()'s catch.
            tmp.delete();
            throw e;
        }
        // renameTo's behaviour with an existing destination depends on the platform, so any old
        // target is deleted first. A failure here or in the rename fails the download with the
        // target path in the message.
        if (target.exists() && !target.delete()) {
            throw new DownloadFailException("cannot replace " + target, null);
        }
        if (!tmp.renameTo(target)) {
            throw new DownloadFailException("cannot move download to " + target, null);
        }
    }

    /**
     * Cancels the running download with this tag; it then fails.
     */
    public void cancel(String tag) {
        // Removing the entry here leaves nothing for download()'s finally to remove. A null or
        // unknown tag, or a download that has finished, is ignored. Cancelling makes execute or
        // the body read throw, so the download fails rather than completes.
        Call call = tag == null ? null : calls.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }

    static boolean matches(String url, DownloadTask task) {
        return url == null || url.equals(task.getUrl());
    }

    @Override
    public Observable<DownloadCompletedTask> observeCompleted(final String url) {
        return completed.filter(new Predicate<DownloadCompletedTask>() {
            @Override
            public boolean test(DownloadCompletedTask t) {
                return matches(url, t.getTask());
            }
        });
    }

    @Override
    public Observable<DownloadFailTask> observeFailed(final String url) {
        return failed.filter(new Predicate<DownloadFailTask>() {
            @Override
            public boolean test(DownloadFailTask t) {
                return matches(url, t.getTask());
            }
        });
    }

    @Override
    public Observable<DownloadProgressTask> observeProgress(final String url) {
        return progress.filter(new Predicate<DownloadProgressTask>() {
            @Override
            public boolean test(DownloadProgressTask t) {
                return matches(url, t.getTask());
            }
        });
    }
}
