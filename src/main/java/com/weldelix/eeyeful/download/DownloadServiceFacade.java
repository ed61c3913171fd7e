package com.weldelix.eeyeful.download;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import calberix.e.b.l;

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
        l.r(task, "task");
        return delegate.download(task);
    }

    @Override
    public final Single<List<DownloadCompletedTask>> downloadAll(List<? extends DownloadTask> list) {
        l.r(list, "tasks");
        return delegate.downloadAll(list);
    }

    @Override
    public final Observable<Float> progressOfTags(List<String> list) {
        l.r(list, "tags");
        return delegate.progressOfTags(list);
    }

    public final void cancelByTag(String str) {
        l.r(str, "tag");
        delegate.cancelByTag(str);
    }

    public final Observable<Float> observeTaskProgress(List<? extends DownloadTask> list) {
        l.r(list, "tasks");
        return delegate.observeTaskProgress(list);
    }
}
