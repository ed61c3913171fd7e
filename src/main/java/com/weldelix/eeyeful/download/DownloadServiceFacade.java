package com.weldelix.eeyeful.download;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide entry point for downloads. Every call forwards unchanged to the one
 * DownloadServiceImpl this object owns, so all callers reach the same delegate.
 */
public final class DownloadServiceFacade implements DownloadService {
    public static final DownloadServiceFacade INSTANCE = new DownloadServiceFacade();
    private final DownloadServiceImpl delegate = new DownloadServiceImpl();

    /**
     * Private so that INSTANCE stays the only facade and the only owner of the delegate.
     */
    private DownloadServiceFacade() {
    }

    @Override
    public final Observable<DownloadProgressTask> getObserveProgress() {
        return delegate.getObserveProgress();
    }

    public final Single<DownloadCompletedTask> download(DownloadTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        return delegate.download(task);
    }

    @Override
    public final Single<List<DownloadCompletedTask>> downloadAll(List<? extends DownloadTask> list) {
        Intrinsics.checkNotNullParameter(list, "tasks");
        return delegate.downloadAll(list);
    }

    @Override
    public final Observable<Float> progressOfTags(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "tags");
        return delegate.progressOfTags(list);
    }

    public final void cancelByTag(String str) {
        Intrinsics.checkNotNullParameter(str, "tag");
        delegate.cancelByTag(str);
    }

    public final Observable<Float> observeTaskProgress(List<? extends DownloadTask> list) {
        Intrinsics.checkNotNullParameter(list, "tasks");
        return delegate.observeTaskProgress(list);
    }
}
