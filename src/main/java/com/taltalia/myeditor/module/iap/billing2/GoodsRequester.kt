/*
 * Loads subscription and in-app product details from the Google payment manager and hands the
 * successful ones, mapped to ProductItem, to a LoadCallback. load() runs both queries in parallel
 * on the IO dispatcher from a main-thread coroutine, each capped by a 30-second timeout. The
 * callback-based queries become suspend calls through querySubscriptions and queryInAppGoods. The
 * combined result counts as success only when both queries return response code 0. It is reported
 * with its timing and merged into the companion's cachedResult, which is shared by every instance.
 */
package com.taltalia.myeditor.module.iap.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.syvalio.base.basea.ServicesKt
import com.taltalia.myeditor.module.iap.business.product.ProductItem
import com.taltalia.myeditor.module.iap.business.report.SubscriptionReporter
import com.taltalia.myeditor.vivaiap.coffer.LoadCallback
import com.taltalia.myeditor.vivaiap.coffer.Loader
import com.taltalia.myeditor.vivaiap.coffer.LoadResult
import com.taltalia.plugin.payclient.google.GooglePaymentManager
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class GoodsRequester : Loader<ProductItem> {
    companion object {
        /**
         * Null until the first load finishes; afterwards it can change only from false to true.
         */
        private var cachedResult: Boolean? = null

        fun getCachedResult(): Boolean? = cachedResult
    }

    /**
     * Set before the coroutine starts and cleared after both queries finish, so a load call made
     * in between returns at once and never reaches its informer.
     */
    private var requesting = false
    private var requestStartTime = 0L //开始请求时间

    override fun load(informer: LoadCallback<ProductItem>) {
        if (requesting) return
        var pay = GooglePaymentManager.getInstance()
        // When the manager is not ready, load returns without calling the informer.
        if (!pay.isReady()) {
            return
        }

        // 这里请求商品信息
        val provider = IapProductIdProvider()
        val subSkus = provider.getSubSkus()
        val inappSkus = provider.getInAppSkus()

        //上报商品列表请求
        SubscriptionReporter.reportGoodsListRequest(
            subSkus,      // 订阅商品IDs
            inappSkus   // 内购商品IDs
        )

        requesting = true
        requestStartTime = System.currentTimeMillis() // 记录请求开始时间
        GlobalScope.launch(Dispatchers.Main) {
            // 并发启动两个任务，使用cp.b设置超时时间
            val subDeferred = async(Dispatchers.IO) {
                // A timeout yields null instead of a result; the developer switch adds a 40-second
                // delay, which always exceeds the 30-second limit.
                withTimeoutOrNull(30_000) {
                    if (ServicesKt.getDevelopService()?.isSwitchOn("testGPSub") == true) delay(40_000)
                    querySubscriptions()
                }
            }
            val inAppDeferred = async(Dispatchers.IO) {
                withTimeoutOrNull(30_000) {
                    if (ServicesKt.getDevelopService()?.isSwitchOn("testGPInApp") == true) delay(40_000)
                    queryInAppGoods()
                }
            }

            // 等待两个任务完成并获取结果
            val subResult = subDeferred.await()
            val inAppResult = inAppDeferred.await()

            // 从结果中取 responseCode
            var subResponseCode: Int? = subResult?.first?.responseCode
            val inAppResponseCode: Int? = inAppResult?.first?.responseCode
            // The code passed to the informer is taken from the subscription query, then from the
            // in-app query, and is -999 only if both are null. Example: subscriptions time out and
            // in-app returns 0, so the code is 0 even though success is false.
            if (subResponseCode == null) {
                subResponseCode = inAppResponseCode
            }
            val responseCode = subResponseCode ?: -999
            val subOk = subResult?.first?.responseCode == 0
            val inAppOk = inAppResult?.first?.responseCode == 0
            val detailSuccess = ArrayList<SkuDetails>()
            val detailFailed = ArrayList<SkuDetails>()
            // Collects every detail returned by either query, whatever its response code.
            detailFailed.addAll(subResult?.second ?: emptyList())
            detailFailed.addAll(inAppResult?.second ?: emptyList())
            val success = if (subOk && inAppOk) {
                // subOk and inAppOk being true imply both results are non-null, so these !! cannot
                // throw.
                detailSuccess.addAll(subResult!!.second)
                detailSuccess.addAll(inAppResult!!.second)
                true
            } else {
                false
            }
            // Example: a first call giving false stores false, a later true replaces it, and a
            // false after that leaves true.
            if (cachedResult == null) {
                cachedResult = success
            } else {
                // 如果缓存里是false，则后面如果是true也替换成true
                if (!cachedResult!! && success) {
                    cachedResult = true
                }
            }
            requesting = false
            // Measured before the start time is cleared.
            val costTimeMs = System.currentTimeMillis() - requestStartTime
            if (requestStartTime != 0L && costTimeMs > 0L) {
                requestStartTime = 0
            }


            //上报列表请求
            val detail =  listOf(subOk,inAppOk)
            SubscriptionReporter.reportGoodsListResult(
                success,
                detail,
                listOf(subResult?.first?.responseCode,inAppResult?.first?.responseCode),
                detailFailed,
                costTimeMs
            )
            // Products come only from detailSuccess, so the list is empty unless both queries
            // succeeded.
            informer.onLoaded(LoadResult(success, responseCode.toString()), BillingProductMapper.convertProducts(detailSuccess))
        }
    }

    /**
     * Suspends until SubCallback resumes it with the billing result and details.
     */
    suspend fun querySubscriptions(): Pair<BillingResult, List<SkuDetails>> = suspendCoroutine { cont ->
        GooglePaymentManager.getInstance().querySubscriptions(SubCallback(cont))
    }

    suspend fun queryInAppGoods(): Pair<BillingResult, List<SkuDetails>> = suspendCoroutine { cont ->
        GooglePaymentManager.getInstance().queryInAppSkus(InAppCallback(cont))
    }
}
