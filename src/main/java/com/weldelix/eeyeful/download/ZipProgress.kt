/*
 * Emits the average of the latest values once every per-tag stream has emitted, and again whenever
 * any of them emits.
 */
package com.weldelix.eeyeful.download

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object ZipProgress : Function<List<Observable<DownloadService.DownloadProgressTask>>, ObservableSource<out Float>> {
    override fun apply(tasks: List<Observable<DownloadService.DownloadProgressTask>>): ObservableSource<out Float> {

        return Observable.combineLatest(tasks, AverageProgress)
    }
}
