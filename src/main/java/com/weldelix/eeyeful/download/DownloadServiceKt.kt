/*
 * Merges a batch's averaged progress and its outcome into one Float stream: progress values pass
 * through, then success from downloadAll completes the stream and its error fails it. Both inner
 * subscriptions share one CompositeDisposable, disposed when the batch ends or the subscriber
 * disposes.
 */
package com.weldelix.eeyeful.download

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Cancellable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

fun DownloadService.downloadProgress(tasks: List<DownloadService.DownloadTask>): Observable<Float> {
    return Observable.create(ObservableOnSubscribe<Float> { emitter ->
        val ds = CompositeDisposable()
        // 已经取消了
        if (emitter.isDisposed) return@ObservableOnSubscribe

        // 取消监听
        emitter.setCancellable(Cancellable { ds.dispose() })
        fun emitProgress(progress: Float) {
            if (!emitter.isDisposed) {
                emitter.onNext(progress)
            }
        }
        // The completed task list is discarded; disposing ds here also ends the progress
        // subscription.
        fun emitComplete(downloads: List<DownloadService.DownloadCompletedTask>) {
            if(!emitter.isDisposed) emitter.onComplete()
            ds.dispose()
        }
        fun emitError(error: Throwable) {
            if(!emitter.isDisposed) emitter.onError(error)
            ds.dispose()
        }

        // 所有task的平均下载进度
        progressOfTags(tasks.map { it.tag }).subscribeBy(onNext = { progress -> emitProgress(progress)})
            .addTo(ds)
        // 下载完成/异常
        downloadAll(tasks).subscribeBy(onError = {err -> emitError(err)}, onSuccess = { downloads -> emitComplete(downloads) })
            .addTo(ds)
    })
}
