/*
 * Sums each element's progress, after casting it to a progress task, and divides by the count: 0.2
 * and 0.6 give 0.4.
 */
package com.weldelix.eeyeful.download

import io.reactivex.functions.Function

object AverageProgress : Function<Array<Any>, Float> {
    override fun apply(tasks: Array<Any>): Float {
        return tasks.map { it as DownloadService.DownloadProgressTask }
            .map { it.progress }
            .reduceOrNull { acc, fl -> acc + fl }.let { sum -> sum ?: 0f }.div(tasks.size)
    }
}
