/*
 * Decides once per process whether conversion data marks a paid TikTok install. If it does, it
 * builds an AttributionResult, dispatches it to MediaSourceManager and reports the origin string
 * to the server. The origin is kept in a volatile field that sendSourceReport, both report
 * callbacks and getOrigin read later. The store's reported flag is set before each request and
 * cleared on error, so triggerSourceReport can send again after a failure. SourceReportTask
 * exposes the two callbacks as static entries.
 */
package com.taltalia.mobile.platform.mediasource.attribution

import android.text.TextUtils
import android.util.Log
import com.taltalia.mobile.platform.httpcore.ApiClientFactory
import com.taltalia.mobile.platform.mediasource.MediaSourceManager
import com.taltalia.mobile.platform.mediasource.MediaSourceState
import com.taltalia.mobile.platform.mediasource.api.MediaSourceApi
import com.taltalia.mobile.platform.mediasource.model.Attribution
import com.taltalia.mobile.platform.mediasource.model.AttributionResult
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter
import com.taltalia.mobile.platform.report.api.model.DeepLinkConfigVO
import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse
import com.taltalia.mobile.platform.viva_setting.VivaSettingManager
import org.json.JSONObject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Incoming Channel Tiktok 归因、事件上报
 */
object TiktokSource {
    /**
     * The first handleAttribution call sets this whatever its outcome, so at most one call per
     * process gets past the guard.
     */
    private val attributionChecked = AtomicBoolean(false)
    /**
     * handleAttribution writes this and the coroutine and report callbacks read it. It stays null
     * until a matching attribution builds it.
     */
    @Volatile
    private var origin: String? = null

    @JvmStatic
    fun handleAttribution(conversionData: Map<String?, Any?>?): Boolean {
        // Runs on every call, before the one-time guard, so the new-user event is reported even
        // for repeated calls, null data or a manager that is not Working.
        SourceEventReporter.reportNewUserFrom(conversionData)
        if (attributionChecked.getAndSet(true) || conversionData == null || MediaSourceManager.state != MediaSourceState.Working) {
            return false
        }
        return try {
            // Each attribute falls back to an empty string when its key is absent, so the
            // comparisons below never see null.
            val attrStatus = if (conversionData["af_status"] != null) conversionData["af_status"].toString() else ""
            val mediaSource = if (conversionData["media_source"] != null) conversionData["media_source"].toString() else ""
            val campaign = if (conversionData["campaign"] != null) conversionData["campaign"].toString() else ""
            val adSet = if (conversionData["af_adset"] != null) conversionData["af_adset"].toString() else ""
            val channel = if (conversionData["af_channel"] != null) conversionData["af_channel"].toString() else ""
            val adName = if (conversionData["af_ad"] != null) conversionData["af_ad"].toString() else ""
            val vivaSettingModel = VivaSettingManager.getModel(ApiClientFactory.getContext())
            var isTestMode = false
            // A non-empty tikTok value in the local setting model turns on test mode, which forces
            // the TikTok branch below to match.
            if (vivaSettingModel != null && vivaSettingModel.mediaSource != null && !TextUtils.isEmpty(vivaSettingModel.mediaSource.tikTok)) {
                isTestMode = true
            }
            var finalStatus = attrStatus
            var finalMedia = mediaSource
            if (isTestMode) {
                finalStatus = "Non-organic"
                finalMedia = "bytedanceglobal_int"
            }
            Log.d("_MediaSourceTiktok", "isTestMode=$isTestMode")
            // Matches when the status is anything but Organic (case ignored) and the media is
            // bytedanceglobal_int. For example, Non-organic with bytedanceglobal_int passes, while
            // Organic or an empty media_source falls through to false.
            if (!"Organic".equals(finalStatus, ignoreCase = true) && "bytedanceglobal_int".equals(finalMedia, ignoreCase = true)) {
                // ====已上报，则无须重复上报 ====
                val store = MediaSourceManager.getInstance().store
                // If the store already marks the source as reported, the call counts as attributed
                // but nothing is dispatched or sent.
                if (store.isSourceReported()) {
                    return true
                }
                try {
                    val object1 = JSONObject()
                    object1.put("campaign", campaign)
                    object1.put("adset", adSet)
                    object1.put("channel", channel)
                    object1.put("adname", adName)
                    // In test mode the origin is the configured setting string. Otherwise it is
                    // the campaign, adset, channel and adname JSON.
                    origin = if (isTestMode) {
                        vivaSettingModel!!.mediaSource.tikTok
                    } else {
                        object1.toString()
                    }
                } catch (e: Throwable) {
                }
                SourceEventReporter.reportOriginalInfo(true, From.Tiktok, origin)
                val attributionData = AttributionResult()
                attributionData.attribution = Attribution.TikTok
                attributionData.from = From.Tiktok
                attributionData.campaign = campaign
                attributionData.adset = adSet
                attributionData.ad = adName
                attributionData.origin = origin
                // Dispatched before the server report starts, so listeners receive it whether or
                // not that report succeeds.
                MediaSourceManager.getInstance().dispatchAttribution(attributionData)
                sendSourceReport()
                return true
            }
            // Organic or non-TikTok data yields false, and so does any exception caught by the
            // outer catch.
            false
        } catch (e: Throwable) {
            false
        }
    }

    private fun sendSourceReport() {
        // Sends only when an origin exists and MediaSourceManager.reportInFlight reads true.
        // Otherwise the call does nothing.
        if (!TextUtils.isEmpty(origin) && MediaSourceManager.reportInFlight.get()) {
            GlobalScope.launch {
                val store = MediaSourceManager.getInstance().store
                // Marked as reported before the request runs; the error path clears it again.
                store.setReported(true)
                MediaSourceApi.reportKeyValue("tiktok", getOrigin())
                        .subscribe({ response -> onReportSuccess(response) }, { error -> onReportError(error) })
            }
        }
    }

    fun triggerSourceReport() {
        sendSourceReport()
    }

    private fun onReportSuccess(response: ReportSourceResponse?) {
        Log.d("XYMediaSource", "_MediaSourceTiktok sourceReport onSuccess reportSourceResponse = " + Gson().toJson(response))
        // The deeplink event is reported as a success before the body is inspected, so it fires
        // even when no deep link came back.
        SourceEventReporter.reportDeeplinkInfo(true, "tiktok", getOrigin(), null)
        var deeplinkConfigVO : DeepLinkConfigVO? = null
        if (response!=null&&response.data!=null){
            deeplinkConfigVO=response.data.deepLinkResponse
        }
        if (deeplinkConfigVO != null) {
            // This second dispatch carries only the deep link config and the origin, with no
            // campaign, adset or ad fields.
            val data = AttributionResult()
            data.attribution = Attribution.TikTok
            data.deepLinkConfigVO = response!!.data.deepLinkResponse
            data.from = From.Tiktok
            data.origin = getOrigin()
            MediaSourceManager.getInstance().dispatchAttribution(data)
        }
    }

    private fun onReportError(error: Throwable?) {
        Log.e("XYMediaSource", "sourceReport onError", error)
        // Clears the flag set before the request, so a later triggerSourceReport can send again.
        MediaSourceManager.getInstance().store.setReported(false)
        SourceEventReporter.reportDeeplinkInfo(false, "tiktok", getOrigin(), error)
    }

    fun getOrigin(): String? {
        return origin
    }

    /** The report callbacks as static entries (ReportResponseConsumer, ReportErrorHandler). */
    object SourceReportTask {
        @JvmStatic
        fun onReportSuccess(response: ReportSourceResponse?) {
            TiktokSource.onReportSuccess(response)
        }

        @JvmStatic
        fun onReportError(error: Throwable?) {
            TiktokSource.onReportError(error)
        }
    }
}
