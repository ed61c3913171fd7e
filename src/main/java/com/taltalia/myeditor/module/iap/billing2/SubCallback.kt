package com.taltalia.myeditor.module.iap.billing2

import com.android.billingclient.api.g
import com.android.billingclient.api.o
import com.android.billingclient.api.q
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SubCallback(private val continuation: Continuation<Pair<g, List<o>>>) : q {
    /**
     * A null list becomes empty. A repeated callback makes resume throw, which is swallowed, so
     * the first result wins.
     */
    override fun c(billingResult: g, list: List<o>?) {
        try {
            continuation.resume(Pair(billingResult, list ?: emptyList()))
        } catch (e: Exception) {
            
        }
    }
}
