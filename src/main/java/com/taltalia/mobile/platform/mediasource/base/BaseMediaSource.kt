/*
 * Base for attribution sources: subclasses implement init and report, and retryDelayed re-runs
 * report after a delay, counting attempts against maxRetryCount.
 */
package com.taltalia.mobile.platform.mediasource.base

import android.content.Context
import com.taltalia.mobile.platform.mediasource.MediaSourceStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseMediaSource(val context: Context) {

    lateinit var mediaSource: MediaSourceStore
    var retryCount = 0
    var maxRetryCount = 5

    abstract fun init()

    abstract fun report()

    fun retryLater() {
        retryDelayed(5000)
    }

    fun retryDelayed(delayMillis: Long) {
        // retryCount rises only after the delay, so calls made in the meantime all pass this
        // check.
        if (retryCount > maxRetryCount) return

        GlobalScope.launch {
            delay(delayMillis)
            retryCount++
            report()
        }
    }
}
