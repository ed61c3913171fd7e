/*
 * Wraps one download service as a process-wide singleton. Downloads started through startDownload
 * are tracked by URL while they run, so cancelAll can cancel them by passing each URL as the
 * cancel tag. The observe methods forward progress, completion and failure streams from the same
 * service instance.
 */
package com.taltalia.myeditor.explorer.musiceditor.support

import com.jaldeno.support.download.DownloadManager
import com.jaldeno.support.download.DownloadServiceImpl
import com.jaldeno.support.download.bean.DownloadCompletedTask
import com.jaldeno.support.download.bean.DownloadFailTask
import com.jaldeno.support.download.bean.DownloadProgressTask
import com.jaldeno.support.download.bean.DownloadTask
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
internal object MusicDownloader : DownloadManager {
    /**
     * URLs of downloads still awaited in startDownload; the same URL can appear twice, and each
     * remove drops only one occurrence.
     */
    private val currentUrlList = ArrayList<String>()

    private val downloadServiceImpl: DownloadServiceImpl = DownloadServiceImpl()


    fun enqueueDownload(task: DownloadTask): Single<DownloadCompletedTask> {
        return downloadServiceImpl.download(task)
    }

    suspend fun startDownload(downloadTask: DownloadTask): DownloadCompletedTask {
        currentUrlList.add(downloadTask.getUrl())
        try {
            return enqueueDownload(downloadTask).await()
        } finally {
            currentUrlList.remove(downloadTask.getUrl())
        }
    }

    /** Progress of every download started here. */
    fun observe(): Observable<DownloadProgressTask> = observeProgress(null)

    fun cancelByTag(tag: String) {
        downloadServiceImpl.cancel(tag)
    }

    fun cancelAll() {
        currentUrlList.forEach {
            cancelByTag(it)
        }
        // Removals from startDownload that run after this clear find nothing and do nothing.
        currentUrlList.clear()
    }

    override fun observeCompleted(url: String?): Observable<DownloadCompletedTask> {
        return downloadServiceImpl.observeCompleted(url)
    }

    override fun observeFailed(url: String?): Observable<DownloadFailTask> {
        return downloadServiceImpl.observeFailed(url)
    }

    override fun observeProgress(url: String?): Observable<DownloadProgressTask> {
        return downloadServiceImpl.observeProgress(url)
    }

}
