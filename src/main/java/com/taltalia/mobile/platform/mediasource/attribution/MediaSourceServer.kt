/*
 * Collects device identifiers, posts them to a link-record endpoint and turns the reply into an
 * attribution result for the media source manager. init starts report on a coroutine, and report
 * does its work on the IO dispatcher. report records each outcome through SourceEventReporter and
 * schedules a retry on failure. When the reply has a campaign, the serialized reply data and a key
 * chosen by its type are stored in fields, so reportCurrentSource can send the same pair again
 * later.
 */
package com.taltalia.mobile.platform.mediasource.attribution

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.taltalia.mobile.platform.fingerprint.DeviceFingerprint
import com.taltalia.mobile.platform.mediasource.MediaSourceManager
import com.taltalia.mobile.platform.mediasource.api.MediaSourceApi
import com.taltalia.mobile.platform.mediasource.base.BaseMediaSource
import com.taltalia.mobile.platform.mediasource.device.DeviceIds
import com.taltalia.mobile.platform.mediasource.device.OaidHelper
import com.taltalia.mobile.platform.mediasource.model.Attribution
import com.taltalia.mobile.platform.mediasource.model.AttributionResult
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter
import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse
import com.taltalia.mobile.platform.report.api.model.ReportThirdtResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.json.JSONObject
import com.google.gson.Gson

class MediaSourceServer(context: Context) : BaseMediaSource(context) {
    val TAG: String = "MediaSourceServer"

    /**
     * Matched against the reply's type; any other value leaves the attribution unset and key
     * unchanged.
     */
    val douyinType: Int = 0
    val kuaishouType: Int = 2

    /**
     * origin is set by every reply that has a campaign, and key only when the type matches one of
     * the two values above; until both are set, sourceReport does nothing.
     */
    private var key: String? = null
    private var origin: String? = null

    private fun sourceReport(title: String?, source: String?) {
        // Also skips when the stored origin field is empty, whatever the source argument holds,
        // and when the manager's reportInFlight flag is false.
        if (title.isNullOrEmpty() || source.isNullOrEmpty() || TextUtils.isEmpty(origin) || !MediaSourceManager.reportInFlight.get()) {
            return
        }

        GlobalScope.launch {
            val jsonObject = JSONObject()

            jsonObject.put(title, source)

            MediaSourceApi.reportKeyValue(title, source).subscribe(
                { t -> onSuccess(title, source, t) }, { e -> onError(title, source, e) })
        }
    }

    /**
     * Resends the last stored key and origin; before report has stored them, this makes no network
     * call.
     */
    fun reportCurrentSource() {
        sourceReport(key, origin)
    }

    override fun init() {
        GlobalScope.launch() {
            Log.d("XYMediaSource", "$TAG init")

            report()
        }
    }

    override fun report() {
        GlobalScope.launch(Dispatchers.IO) {
            val contentJson = JSONObject()

            val androidId = DeviceIds.getAndroidIdMd5(context)
            if (androidId.isNotEmpty()) {
                contentJson.put("androidId", androidId)
            }

            val uuid = DeviceFingerprint.getFingerprint(context)
            contentJson.put("uuid", uuid)

            val advertisingId = DeviceIds.getAdvertisingId(context)
            if (!advertisingId.isNullOrEmpty()) {
                contentJson.put("gpid", advertisingId)
            }

            var oaid: String? = null
            try {
                // In RxJava 2, a map that returns null raises an error, so a missing OAID makes
                // the chain resubscribe after another 50 ms delay. After 100 retries (about 101
                // attempts, roughly five seconds), the error becomes an empty string, which is
                // still added as oaid below.
                oaid = Single.just(true).delay(50, TimeUnit.MILLISECONDS).map(::oaidOrNull).retry(100).onErrorReturn(::emptyOnError).await()
            } catch (_: Exception) {
            }

            oaid?.let {
                contentJson.put("oaid", it)
            }

            contentJson.put("appSystem", "Android")
            contentJson.put("appSystemVersion", Build.VERSION.RELEASE)
            contentJson.put("deviceName", "${Build.BRAND} ${Build.MODEL}")

            var response: ReportThirdtResponse? = null
            try {
                // doOnEvent only logs a non-null reply; errors reach the catch below.
                response = MediaSourceApi.postLinkRecord(contentJson).doOnEvent({ r: ReportThirdtResponse?, e: Throwable? ->
                    r?.let {
                        Log.d("XYMediaSource", "$TAG response = ${Gson().toJson(r)}")
                    }
                }).observeOn(Schedulers.io()).await()
            } catch (e: Exception) {
                Log.e("XYMediaSource", "$TAG error = ", e)

                // The reason joins the exception class and message with a hyphen, e.g.
                // "IOException-timeout".
                SourceEventReporter.reportOriginalInfo(false, From.Third, "${e.javaClass.simpleName}-${e.message}", 0)

                // After a failure a retry is scheduled and nothing further is reported here.
                retryDelayed(2000)
                return@launch
            }

            val reportThirdtResponseData = response?.data
            // This local shadows the field; it stays null when the reply has no data, and that
            // null is still reported as a success.
            var origin: String? = null
            reportThirdtResponseData?.apply {
                origin = Gson().toJson(reportThirdtResponseData)
            }

            SourceEventReporter.reportOriginalInfo(true, From.Third, origin)

            // With no data or campaign, nothing is dispatched and the fields keep their earlier
            // values.
            if (reportThirdtResponseData == null || TextUtils.isEmpty(reportThirdtResponseData.campaign)) {
                return@launch
            }

            val attributionResult = AttributionResult()
            attributionResult.from = From.Third
            attributionResult.deepLinkConfigVO = response?.data?.deepLinkConfigVO
            attributionResult.origin = origin
            // For example, type 1 dispatches a result with no attribution and keeps any earlier
            // key.
            if (reportThirdtResponseData.type == douyinType) {
                attributionResult.attribution = Attribution.DouYin
                key = "douyin"
            } else if (reportThirdtResponseData.type == kuaishouType) {
                attributionResult.attribution = Attribution.KuaiShou
                key = "kuaishou"
            }

            // Must come before sourceReport, which checks this field rather than its argument.
            this@MediaSourceServer.origin = origin

            sourceReport(key, origin)

            // Dispatch happens even when sourceReport skipped its network call.
            MediaSourceManager.getInstance().dispatchAttribution(attributionResult)
        }
    }

    companion object {
        /**
         * The Boolean argument is ignored and only fits the map signature; an empty OAID becomes
         * null, which drives the retry in report.
         */
        private fun oaidOrNull(throwable: Boolean?) =
            OaidHelper.getOaid().takeIf { !TextUtils.isEmpty(it) }

        @JvmStatic
        private fun emptyOnError(e: Throwable?) = ""

        /**
         * Both callbacks log the outcome and pass title and source to reportDeeplinkInfo, with the
         * error only on failure.
         */
        private fun onSuccess(title: String?, source: String?, t: ReportSourceResponse?) {
            Log.d("XYMediaSource", "sourceReport onSuccess reportSourceResponse = ${Gson().toJson(t)}")
            SourceEventReporter.reportDeeplinkInfo(true, title, source, null)
        }

        private fun onError(title: String?, source: String?, e: Throwable?) {
            Log.e("XYMediaSource", "sourceReport onError", e)
            SourceEventReporter.reportDeeplinkInfo(false, title, source, e)
        }
    }
}
