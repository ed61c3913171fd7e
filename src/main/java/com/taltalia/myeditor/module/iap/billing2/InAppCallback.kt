/*
 * Bridges the billing client's in-app detail listener to a coroutine by resuming the stored
 * continuation with the result and the list, empty when the client passes null.
 */
package com.taltalia.myeditor.module.iap.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class InAppCallback(private val continuation: Continuation<Pair<BillingResult, List<SkuDetails>>>) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
        // An exception from resume, such as a second resume of the same continuation, is
        // swallowed.
        try {
            continuation.resume(Pair(billingResult, list ?: emptyList()))
        } catch (e: Exception) {
            
        }
    }
}
