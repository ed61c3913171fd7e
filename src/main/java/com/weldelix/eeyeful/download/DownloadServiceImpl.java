/*
 * Downloads one task per subscription and runs each on the io scheduler, blocking that thread for
 * the whole transfer. download wraps run in a Single and turns its failures into
 * DownloadFailException. run registers the task's Call in calls under the task's tag before
 * executing it, so cancelByTag can reach it, and download removes the entry when the run ends. The
 * progress subject is shared by all tasks, so a subscriber tells them apart by the task carried in
 * each DownloadProgressTask. downloadAll and observeTaskProgress are built on download and on that
 * stream.
 */
package com.weldelix.eeyeful.download;

import com.jaldeno.download.progress.ProgressListener;
import com.jaldeno.download.progress.ResponseProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads stock-media files with OkHttp: each task's url goes to "<downloadTo>.tmp" and is moved
 * to downloadTo when complete. Progress (0f-1f) of every running task is published on
 * observeProgress under the task's tag; a running task can be cancelled by its tag, it then fails.
 */
public final class DownloadServiceImpl implements DownloadService {

    /**
     * Shared base: each run derives its own client from it through ResponseProgress.addProgress,
     * so every task gets its own progress listener.
     */
    private final OkHttpClient baseClient = new OkHttpClient();
    /**
     * Written by download threads and read by cancelByTag from any thread, hence a concurrent map;
     * two running tasks with the same tag overwrite each other's entry.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * A PublishSubject gives subscribers only the progress emitted after they subscribe;
     * toSerialized lets several io threads call onNext at once.
     */
    private final Subject<DownloadProgressTask> progress = PublishSubject.<DownloadProgressTask>create().toSerialized();

    @Override
    public Observable<DownloadProgressTask> getObserveProgress() {
        return progress;
    }

    @Override
    public Observable<Float> progressOfTags(List<String> tags) {
        return DownloadService.DefaultImpls.progressOfTags(this, tags);
    }

    /**
     * Cold: nothing starts until subscription, and each new subscription downloads the file again.
     */
    public Single<DownloadCompletedTask> download(final DownloadTask task) {
        return Single.create(new SingleOnSubscribe<DownloadCompletedTask>() {
            @Override
            public void subscribe(SingleEmitter<DownloadCompletedTask> emitter) {
                try {
                    run(task);
                    emitter.onSuccess(new DownloadCompletedTask(task));
                } catch (Exception e) {
                    // A DownloadFailException from run passes through unchanged; any other
                    // exception, such as the IOException OkHttp throws once cancelByTag cancels
                    // the call, is wrapped with its message.
                    DownloadFailException error = e instanceof DownloadFailException
                            ? (DownloadFailException) e : new DownloadFailException(e.getMessage(), e);
                    // If the subscriber has already disposed, tryOnError drops the error instead
                    // of passing it to the global Rx error handler.
                    emitter.tryOnError(error);
                } finally {
                    // Runs after success and failure alike, so the tag of a finished task no
                    // longer cancels anything.
                    calls.remove(task.getTag());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /** All tasks at once; the first failure fails the whole list. */
    @Override
    public Single<List<DownloadCompletedTask>> downloadAll(List<? extends DownloadTask> tasks) {
        // flatMapSingle subscribes to every download at once, so the list is in completion order,
        // not task order; an empty task list gives an empty list.
        return Observable.fromIterable(tasks).flatMapSingle(new Function<DownloadTask, SingleSource<DownloadCompletedTask>>() {
            @Override
            public SingleSource<DownloadCompletedTask> apply(DownloadTask task) {
                return download(task);
            }
        }).toList();
    }

    /** Starts the tasks and emits their averaged progress until all are done. */
    public Observable<Float> observeTaskProgress(List<? extends DownloadTask> tasks) {
        return DownloadServiceKtKt.downloadProgress(this, (List<DownloadTask>) tasks);
    }

    public void cancelByTag(String tag) {
        // The null check is needed because a ConcurrentHashMap rejects null keys; remove rather
        // than get makes a second cancel of the same tag do nothing.
        Call call = tag == null ? null : calls.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }

    private void run(final DownloadTask task) throws IOException {
        OkHttpClient client = ResponseProgress.addProgress(baseClient, new ProgressListener() {
            // Starts below every real percentage, so the first report, even 0, is published.
            private int last = -1;

            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                // A length of zero or less gives no fraction, so such a body publishes no
                // progress.
                if (contentLength <= 0) {
                    return;
                }
                // Long arithmetic before the cast: 5,000 of 20,000 bytes gives 25, published as
                // 0.25f; only a change of whole percent emits a new event.
                int percent = (int) (bytesWritten * 100 / contentLength);
                if (percent != last) {
                    last = percent;
                    progress.onNext(new DownloadProgressTask(task, percent / 100f));
                }
            }
        });
        Call call = client.newCall(new Request.Builder().url(task.getUrl()).build());
        // Registered before execute, so cancelByTag can stop the request while this thread blocks
        // in it.
        calls.put(task.getTag(), call);
        File target = task.getDownloadTo();
        File parent = target.getParentFile();
        // FileOutputStream does not create directories, so missing parents are made before the
        // temp file is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing under a separate name keeps a partial body out of target.
        File tmp = new File(target.getPath() + ".tmp");
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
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
            // A failed or cancelled transfer leaves no partial temp file; the exception goes on to
            // download's catch.
            tmp.delete();
            throw e;
        }
        // An existing target is deleted before the move; if it cannot be deleted the task fails.
        if (target.exists() && !target.delete()) {
            throw new DownloadFailException("cannot replace " + target, null);
        }
        // Reached only after the whole body was written to tmp.
        if (!tmp.renameTo(target)) {
            throw new DownloadFailException("cannot move download to " + target, null);
        }
    }
}
