/*
 * Queries the backend for AppsFlyer push attribution, sending the advertising ID and AppsFlyer
 * UID, and hands the result to MediaSourceManager. init checks that the AppsFlyer SDK class can be
 * loaded, records a start time and schedules the first report two seconds later on the IO
 * dispatcher. Failed or non-200 responses go through the base class's retryDelayed, which calls
 * report again. Once the 120-second window measured from startTime closes, the outcome is only
 * logged through SourceEventReporter.
 */
package com.taltalia.mobile.platform.mediasource.attribution

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.taltalia.mobile.platform.mediasource.base.BaseMediaSource
import com.taltalia.mobile.platform.mediasource.device.DeviceIds
import com.taltalia.mobile.platform.mediasource.MediaSourceManager
import com.taltalia.mobile.platform.mediasource.model.Attribution
import com.taltalia.mobile.platform.mediasource.model.AttributionResult
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter
import com.taltalia.mobile.platform.httpcore.ApiClientFactory
import com.taltalia.mobile.platform.report.api.ReportRequests
import com.taltalia.mobile.platform.report.api.model.AppsFlyerPushResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import com.google.gson.Gson

class MediaSourceAppsFlyer(context: Context) : BaseMediaSource(context) {

    companion object {
        private var enabled = false
    }

    private var startTime: Long = 0L
    /**
     * 120000 ms, compared against the elapsed time in isTimedOut.
     */
    private val timeoutMillis = 1000 * 120

    override fun init() {
        // When enabled is false, no start time is set and no report is scheduled.
        if (!enabled) return

        this.startTime = System.currentTimeMillis()
        // Raises the base limit of 5. Since retryDelayed only stops once retryCount exceeds the
        // limit, up to 21 retries can run.
        maxRetryCount = 20

        try {
            // Referencing the class throws if the AppsFlyer SDK is not on the classpath, and the
            // catch then skips scheduling.
            AppsFlyerLib::class.java
        } catch (e: Throwable) {
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            delay(2000)
            report()
        }
    }

    override fun report() {
        // Only query AppsFlyer push data while the attribution is still organic
        if (MediaSourceManager.getInstance().attribution != Attribution.ORGANIC) return

        val param = JSONObject()
        param.put("advertisingId", DeviceIds.getAdvertisingId(ApiClientFactory.getContext()))
        param.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(ApiClientFactory.getContext()))
        ReportRequests.requestAppsFlyerPushData(param).subscribe(object : Observer<AppsFlyerPushResponse> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(response: AppsFlyerPushResponse) {
                // Non-200 codes retry every 2 s inside the window. Once timed out, the response is
                // logged with the success flag still true, and no attribution is dispatched.
                if (response.code != 200) {
                    if (!isTimedOut()) {
                        retryDelayed(2000)
                    } else {
                        SourceEventReporter.reportOriginalInfo(true, From.AFPush, Gson().toJson(response), retryCount)
                    }
                    return
                }

                val result = AttributionResult()
                // Without a media source the result stays a bare AttributionResult, which is still
                // dispatched below.
                if (response.data?.mediaSource != null) {
                    result.attribution = Attribution.Companion.find(response.data.mediaSource)
                    result.from = From.AFPush
                    result.origin = Gson().toJson(response)
                    result.deepLinkConfigVO = response.data.deepLinkConfigVO
                    result.campaign = response.data.campaign
                    result.adset = response.data.afAdset
                    result.ad = response.data.afAd
                }

                SourceEventReporter.reportOriginalInfo(true, From.AFPush, Gson().toJson(response), retryCount)
                MediaSourceManager.getInstance().dispatchAttribution(result)
            }

            override fun onError(e: Throwable) {
                if (!isTimedOut()) {
                    retryDelayed(2000)
                } else {
                    SourceEventReporter.reportOriginalInfo(false, From.AFPush, e.javaClass.simpleName + "-" + e.message, retryCount)
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Measures from startTime, which is 0 until init runs. Before init this returns true, so the
     * first failure is logged instead of retried.
     */
    fun isTimedOut(): Boolean {
        return (System.currentTimeMillis() - startTime) >= timeoutMillis
    }
}
