/*
 * RxJava error handler that prints the stack trace of each throwable it receives and does nothing
 * else.
 */
package com.taltalia.myeditor.app.iaputils

import io.reactivex.functions.Consumer

internal object ErrorConsumer : Consumer<Throwable> {
	
    override fun accept(t: Throwable) {
        logError(t)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
