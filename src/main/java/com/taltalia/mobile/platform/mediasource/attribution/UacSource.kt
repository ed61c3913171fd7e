/*
 * Builds a device description for the UAC server-to-server endpoint and turns a successful reply
 * into a UAC AttributionResult dispatched to MediaSourceManager. init only calls report. report
 * runs on the IO dispatcher and stops with a failure event when no advertising id is available;
 * otherwise it subscribes to ReportRequests.requestUacs2s. Transport errors are reported and then
 * passed to retryLater, while non-200 codes are reported without a retry.
 */
package com.taltalia.mobile.platform.mediasource.attribution

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.taltalia.mobile.platform.mediasource.MediaSourceManager
import com.taltalia.mobile.platform.mediasource.base.BaseMediaSource
import com.taltalia.mobile.platform.mediasource.device.DeviceIds
import com.taltalia.mobile.platform.mediasource.model.Attribution
import com.taltalia.mobile.platform.mediasource.model.AttributionResult
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter
import com.taltalia.mobile.platform.report.api.ReportRequests
import com.taltalia.mobile.platform.report.api.model.ReportUACResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.gson.Gson
import java.util.Locale

/**
 * UAC 渠道归因、事件上报
 */
class UacSource(context: Context) : BaseMediaSource(context) {

    // Microsecond clock: millisecond wall time plus the sub-millisecond part of nanoTime
    private fun currentTimeMicros(): Long {
        val currentTimeMillis = System.currentTimeMillis()
        val nanoTime = System.nanoTime()
        // For example, millis 1700000000123 and a nanoTime whose last six digits are 456789 give
        // 1700000000123000 + 456789 / 1000 = 1700000000123456 microseconds.
        return currentTimeMillis * MILLISECOND_TO_MICROSECOND + (nanoTime - nanoTime / NANOSECOND_TO_MICROSECOND * NANOSECOND_TO_MICROSECOND) / MILLISECOND_TO_MICROSECOND
    }

    private fun buildRequestJson(context: Context): JSONObject? {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
        val versionName = packageInfo.versionName
        val systemVersion = Build.VERSION.RELEASE
        val microSecond = currentTimeMicros()
        val second: Long = microSecond / SECOND_TO_MICROSECOND
        // Whole seconds and the last six digits of the microsecond value form the timestamp. With
        // 1700000000123456 that gives 1700000000.123456.
        val microTime = microSecond.toString().substring(microSecond.toString().length - 6, microSecond.toString().length)
        val timeStamp = "$second.$microTime"
        val deviceModel = Build.MODEL
        val build = Build.ID
        // Without an advertising id the method returns null, and report then logs a failure event
        // and sends nothing.
        val advertisingId = DeviceIds.getAdvertisingId(context) ?: return null
        val locale = Locale.getDefault().country
        val isLimitAdTrackingEnabled = DeviceIds.isLimitAdTrackingEnabled(context)
        val jsonObject = JSONObject()
        jsonObject.put("osVersion", systemVersion)
        // The host app's versionName is sent as both sdkVersion and appVersion.
        jsonObject.put("sdkVersion", versionName)
        jsonObject.put("timestamp", timeStamp)
        jsonObject.put("appVersion", versionName)
        jsonObject.put("locale", locale)
        jsonObject.put("device", deviceModel)
        jsonObject.put("build", "Build/$build")
        jsonObject.put("rdid", advertisingId)
        // Limit-ad-tracking goes out as 1 or 0 rather than as a boolean.
        jsonObject.put("lat", if (isLimitAdTrackingEnabled) 1 else 0)
        return jsonObject
    }

    override fun report() {
        // The package lookup and advertising id reads run on the IO dispatcher, off the main
        // thread.
        GlobalScope.launch(Dispatchers.IO) {
            val content = buildRequestJson(context)
            Log.d(TAG, "contentJsonStr=$content")
            if (content == null) {
                SourceEventReporter.reportOriginalInfo(false, From.UAC, "request is null")
                return@launch
            }
            ReportRequests
                    .requestUacs2s(content)
                    .subscribe(object : Observer<ReportUACResponse> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onComplete() {}

                        override fun onNext(uacResponse: ReportUACResponse) {
                            handleResponse(uacResponse)
                        }

                        override fun onError(e: Throwable) {
                            // Transport failures are reported with code 0 and a message made of
                            // the exception's class name and message, such as IOException-timeout,
                            // before retryLater is called.
                            SourceEventReporter.reportOriginalInfoWithCode(false, From.UAC, e.javaClass.simpleName + "-" + e.message, 0)
                            retryLater();
                        }

                        private fun handleResponse(response: ReportUACResponse) {
                            // Only code 200 continues. Any other code is reported with the
                            // server's message and is not retried.
                            if (response.code != 200) {
                                SourceEventReporter.reportOriginalInfo(false, From.UAC, response.message)
                                return
                            }
                            // A reply that lacks data, adEvent or campaignName ends silently, with
                            // no event and no dispatch.
                            if (response.data == null || response.data.adEvent == null || response.data.adEvent.campaignName == null) {
                                return
                            }
                            // The whole data object, serialized by Gson, serves as both the
                            // reported origin and the dispatched origin.
                            val originStr = Gson().toJson(response.data)
                            val data = AttributionResult()
                            data.attribution = Attribution.UAC
                            data.campaign = response.data.adEvent.campaignName
                            data.deepLinkConfigVO = response.data.deepLinkConfigVO
                            data.from = From.UAC
                            data.origin = originStr
                            SourceEventReporter.reportOriginalInfo(true, From.UAC, originStr)
                            MediaSourceManager.getInstance().dispatchAttribution(data)
                        }
                    })
        }
    }

    override fun init() {
        report()
    }

    companion object {
        private const val TAG = "XYMediaSource"
        private const val SECOND_TO_MICROSECOND = 1000000L
        private const val MILLISECOND_TO_MICROSECOND = 1000L
        private const val NANOSECOND_TO_MICROSECOND = 1000000L
    }
}
