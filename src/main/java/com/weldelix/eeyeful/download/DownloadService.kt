/*
 * Declares a service that downloads task batches and publishes progress events tagged per task.
 * Progress, completed and failed tasks copy the tag, url and destination of their task, so a tag
 * links each event back to its request.
 */
package com.weldelix.eeyeful.download

import com.weldelix.common.util.generateUuid
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.toObservable
import java.io.File
import java.io.IOException

interface DownloadService {
    /**
     * 监听下载进度
     */
    val observeProgress: Observable<DownloadProgressTask>

    /**
     * 下载
     */
    fun downloadAll(tasks: List<DownloadTask>): Single<List<DownloadCompletedTask>>

    /**
     * 特定tags的下载进度{0f-1f}
     */
    fun progressOfTags(tags: List<String>): Observable<Float> {
        // Each tag filters the shared progress stream, and ZipProgress combines the filtered
        // streams, so nothing is emitted until every tag has reported at least once.
        return tags
            // 每个tag对应一个进度Observable，收集后取平均值
            .map { tag -> observeProgress.filter(Predicate<DownloadProgressTask> { it.tag == tag }) }
            .toObservable().toList().flatMapObservable(ZipProgress)
    }

    class DownloadFailException(msg: String? = null, cause: Throwable? = null) : IOException(msg, cause)

    open class DownloadTask(val tag: String = generateUuid(), val url: String, val downloadTo: File) {
        constructor(url: String, downloadTo: File) : this(generateUuid(), url = url, downloadTo = downloadTo)
        /**
         * Keeping the same tag lets subclass instances be matched by progressOfTags.
         */
        constructor(target: DownloadTask) : this(tag = target.tag, url = target.url, downloadTo = target.downloadTo)
    }

    class DownloadProgressTask(val task: DownloadTask, val progress: Float) : DownloadTask(task)

    open class DownloadCompletedTask(val task: DownloadTask) : DownloadTask(task) {
        constructor(target: DownloadCompletedTask) : this(target.task)
    }

    class DownloadFailTask(val task: DownloadTask, val error: DownloadFailException) : DownloadTask(task)
}
