/*
 * Declares URL-filtered observable streams for download completion, failure and progress. The
 * nested factory forwards a null URL to get each stream for all downloads. In DownloadServiceImpl
 * a null URL matches every task.
 */
package com.jaldeno.support.download;

import com.jaldeno.support.download.bean.DownloadCompletedTask;
import com.jaldeno.support.download.bean.DownloadFailTask;
import com.jaldeno.support.download.bean.DownloadProgressTask;

import io.reactivex.Observable;

/**
 * Download events of one downloader, filtered by URL (a null URL means every download).
 */
public interface DownloadManager {

    Observable<DownloadCompletedTask> observeCompleted(String url);

    Observable<DownloadFailTask> observeFailed(String url);

    Observable<DownloadProgressTask> observeProgress(String url);

    /**
     * Shortcuts over a manager's streams for every URL.
     */
    final class DownloadManagerFactory {
        private DownloadManagerFactory() {
        }

        public static Observable<DownloadProgressTask> observeProgress(DownloadManager manager) {
            return manager.observeProgress(null);
        }

        public static Observable<DownloadCompletedTask> observeCompleted(DownloadManager manager) {
            return manager.observeCompleted(null);
        }

        public static Observable<DownloadFailTask> observeFailed(DownloadManager manager) {
            return manager.observeFailed(null);
        }
    }
}
