/*
 * Exposes one shared download service through the INSTANCE singleton. The singleton forwards each
 * call to a private DownloadServiceImpl after rejecting null arguments. Progress streams, single
 * and batch downloads, tag progress and cancellation all go through the same delegate, so they
 * share whatever state it holds.
 */
package com.weldelix.eeyeful.download;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadServiceFacade implements DownloadService {
    public static final DownloadServiceFacade INSTANCE = new DownloadServiceFacade();
    /**
     * Created once with the singleton, so every method below reaches the same implementation
     * object.
     */
    private final DownloadServiceImpl delegate = new DownloadServiceImpl();

    private DownloadServiceFacade() {
    }

    @Override
    public final Observable<DownloadProgressTask> getObserveProgress() {
        return delegate.getObserveProgress();
    }

    public final Single<DownloadCompletedTask> download(DownloadTask task) {
        // Throws a NullPointerException naming the parameter before the delegate is reached; the
        // other methods check their argument the same way.
        Intrinsics.checkNotNullParameter(task, "task");
        return delegate.download(task);
    }

    @Override
    public final Single<List<DownloadCompletedTask>> downloadAll(List<? extends DownloadTask> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        return delegate.downloadAll(tasks);
    }

    @Override
    public final Observable<Float> progressOfTags(List<String> tags) {
        Intrinsics.checkNotNullParameter(tags, "tags");
        return delegate.progressOfTags(tags);
    }

    public final void cancelByTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        delegate.cancelByTag(tag);
    }

    public final Observable<Float> observeTaskProgress(List<? extends DownloadTask> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        return delegate.observeTaskProgress(tasks);
    }
}
