package com.taltalia.myeditor.explorer.musiceditor.support

import com.jaldeno.support.download.DownloadManager
import com.jaldeno.support.download.DownloadServiceImpl
import com.jaldeno.support.download.bean.DownloadCompletedTask
import com.jaldeno.support.download.bean.DownloadFailTask
import com.jaldeno.support.download.bean.DownloadProgressTask
import com.jaldeno.support.download.bean.DownloadTask
import io.rxcore.q
import io.rxcore.x
import videocorex.coroutines.b.a

internal object MusicDownloader : DownloadManager {
    /**
     * URLs of downloads started through startDownload and not yet finished. cancelAll uses each
     * one as a cancel tag. The list is shared by all callers because this is an object.
     */
    private val currentUrlList = ArrayList<String>()

    private val downloadServiceImpl: DownloadServiceImpl = DownloadServiceImpl()


    fun enqueueDownload(task: DownloadTask): x<DownloadCompletedTask> {
        return downloadServiceImpl.download(task)
    }

    suspend fun startDownload(downloadTask: DownloadTask): DownloadCompletedTask {
        // Tracked before suspending so cancelAll can reach the download while it is in flight. If
        // the same URL is started twice, remove drops only one entry.
        currentUrlList.add(downloadTask.getUrl())
        val downloadCompletedTask =
            enqueueDownload(downloadTask).a()
        currentUrlList.remove(downloadTask.getUrl())
        return downloadCompletedTask
    }

    fun cancelByTag(tag: String) {
        downloadServiceImpl.cancel(tag)
    }

    fun cancelAll() {
        currentUrlList.forEach {
            cancelByTag(it)
        }
        // Cleared after cancelling so a later cancelAll does not repeat these tags.
        currentUrlList.clear()
    }

    override fun observeCompleted(url: String?): q<DownloadCompletedTask> {
        return downloadServiceImpl.observeCompleted(url)
    }

    override fun observeFailed(url: String?): q<DownloadFailTask> {
        return downloadServiceImpl.observeFailed(url)
    }

    override fun observeProgress(url: String?): q<DownloadProgressTask> {
        return downloadServiceImpl.observeProgress(url)
    }

}
