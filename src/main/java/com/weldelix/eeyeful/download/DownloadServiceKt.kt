package com.weldelix.eeyeful.download

import io.rxcore.b.a_2
import io.rxcore.d.f
import io.rxcore.i.a
import io.rxcore.q
import io.rxcore.s

/**
 * Emits the averaged progress of tasks and ends when downloadAll succeeds or fails. Disposing the
 * emitter also disposes ds.
 */
fun DownloadService.downloadProgress(tasks: List<DownloadService.DownloadTask>): q<Float> {
    return q.a(s<Float> { emitter ->
        val ds = a_2()
        // 已经取消了
        if (emitter.cft()) return@s

        // 取消监听
        emitter.a(f { ds.dispose() })
        // Guards stop emitting after the downstream has been disposed.
        fun emitProgress(progress: Float) {
            if (!emitter.cft()) {
                emitter.onNext(progress)
            }
        }
        // Disposing ds here also stops the progress subscription once the download has finished.
        fun emitComplete(downloads: List<DownloadService.DownloadCompletedTask>) {
            if(!emitter.cft()) emitter.onComplete()
            ds.dispose()
        }
        fun emitError(error: Throwable) {
            if(!emitter.cft()) emitter.onError(error)
            ds.dispose()
        }

        // 所有task的平均下载进度
        progressOfTags(tasks.map { it.tag }).a(onNext = { progress -> emitProgress(progress)})
            .a(ds)
        // 下载完成/异常
        downloadAll(tasks).a(onError = {err -> emitError(err)}, onSuccess = { downloads -> emitComplete(downloads) })
            .a(ds)
    })
}
