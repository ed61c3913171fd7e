/*
 * Handles Facebook deferred app links: the URI comes from the SDK callback or from a deep link
 * string in the Viva settings. Each URI is dispatched as a link and logged. When its pid query
 * parameter equals FBad, its encoded query becomes REF and a Facebook attribution is dispatched.
 * REF then feeds sourceReport, which sends it to MediaSourceApi; if the response carries a deep
 * link config, a second Facebook attribution is dispatched with it. The result flag is set once an
 * ad link is stored or the lookup has failed or found nothing, and reportIfResult only reports
 * when it is set.
 */
package com.taltalia.mobile.platform.mediasource.attribution

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.facebook.applinks.AppLinkData
import com.taltalia.mobile.platform.mediasource.MediaSourceManager
import com.taltalia.mobile.platform.mediasource.api.MediaSourceApi
import com.taltalia.mobile.platform.mediasource.link.ShareLinkTarget
import com.taltalia.mobile.platform.mediasource.model.Attribution
import com.taltalia.mobile.platform.mediasource.model.AttributionResult
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter
import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse
import com.taltalia.mobile.platform.viva_setting.VivaSettingManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.google.gson.Gson

object MediaSourceFB {

    /**
     * Set at most once, since handleDeferredResult ignores every URI once a non-empty REF exists.
     */
    private var REF: String? = null
    private var result = false

    private fun handleDeferredResult(uri: Uri?) {
        if (!REF.isNullOrEmpty()) {
            return
        }

        val encodedQuery = uri?.encodedQuery

        Log.d("XYMediaSource", "MediaSourceFB handleDeferredResult getTargetUri=$uri")
        // The link is dispatched for every URI that reaches this point, ad or not, before the pid
        // check.
        MediaSourceManager.getInstance().dispatchLink(ShareLinkTarget(Attribution.Facebook.mediaSourceType, uri))

        if (encodedQuery.isNullOrEmpty()) {
            // empty
            SourceEventReporter.reportOriginalInfo(false, From.FB, "fb no ref")
        } else {
            SourceEventReporter.reportOriginalInfo(true, From.FB, encodedQuery)
        }

        // TextUtils.equals tolerates a null URI or a missing pid. For example, pid=FBad&c=x stores
        // pid=FBad&c=x as REF, while any other pid leaves REF and result untouched.
        if (TextUtils.equals("FBad", uri?.getQueryParameter("pid"))) {
            // ad
            REF = encodedQuery
            result = true
            val attributionResult = AttributionResult()
            attributionResult.attribution = Attribution.Facebook
            attributionResult.from = From.FB
            attributionResult.origin = encodedQuery
            MediaSourceManager.getInstance().dispatchAttribution(attributionResult)

            // When the manager's reportInFlight flag reads true the ref is sent now; otherwise it
            // waits for a later reportIfResult call.
            if (MediaSourceManager.reportInFlight.get()) {
                sourceReport()
            }
        }
    }

    @JvmStatic
    fun onDeferredAppLinkData(appLinkData: AppLinkData?) {
        // A missing link, or a link without a query, marks the result done without storing REF. A
        // later reportIfResult then reaches sourceReport and returns there on the empty REF.
        if (appLinkData?.targetUri?.encodedQuery == null) {
            SourceEventReporter.reportOriginalInfo(false, From.FB, "fb data null")
            setResult(true)
        } else {
            handleDeferredResult(appLinkData.targetUri)
        }
    }

    private fun sourceReport() {
        if (TextUtils.isEmpty(REF)) {
            return
        }

        // The network call starts from a GlobalScope coroutine, and its success and error go to
        // the callbacks below.
        GlobalScope.launch {
            val obj = JSONObject()
            obj.put("facebook", getRef() ?: "null")
            MediaSourceApi.reportKeyValue("facebook", getRef()).subscribe({ onSourceReportSuccess(it) }, { onSourceReportError(it) })
        }
    }

    private fun fetchDeferredAppLink(appContext: Context) {
        try {
            // A throwing SDK call counts as finished and sets result without a REF.
            AppLinkData.fetchDeferredAppLinkData(appContext) { appLinkData -> onDeferredAppLinkData(appLinkData) }
        } catch (e: Throwable) {
            setResult(true)
        }
    }

    private fun initRelease(context: Context) {
    }

    fun getRef(): String? {
        return REF
    }

    fun reportIfResult() {
        if (result) {
            sourceReport()
        }
    }

    fun setResult(result: Boolean) {
        this.result = result
    }

    private fun onSourceReportSuccess(reportSourceResponse: ReportSourceResponse?) {
        Log.d("XYMediaSource", "sourceReport onSuccess reportSourceResponse = ${Gson().toJson(reportSourceResponse)}")
        SourceEventReporter.reportDeeplinkInfo(true, "facebook", getRef(), null)
        // Only a response with a deep link config dispatches a second Facebook attribution
        // carrying that config; otherwise only the report event is logged.
        reportSourceResponse?.data?.deepLinkResponse?.let {
            val attributionResult = AttributionResult()
            attributionResult.attribution = Attribution.Facebook
            attributionResult.from = From.FB
            attributionResult.origin = getRef()
            attributionResult.deepLinkConfigVO = reportSourceResponse.data.deepLinkResponse
            MediaSourceManager.getInstance().dispatchAttribution(attributionResult)
        }
    }

    private fun onSourceReportError(throwable: Throwable) {
        Log.e("XYMediaSource", "sourceReport onError", throwable)
        SourceEventReporter.reportDeeplinkInfo(false, "facebook", getRef(), throwable)
    }

    fun init(context: Context) {
        Log.v("XYMediaSource", "MediaSourceFB init")
        try {
            // Loading the class fails when the Facebook SDK is absent. The result is then marked
            // done and nothing else is set up.
            val clazz = AppLinkData::class.java
            Log.d("XYMediaSource", "MediaSourceFB simple = ${clazz.simpleName}")
        } catch (e: Throwable) {
            setResult(true)
            return
        }

        val setting = VivaSettingManager.getSettingModel(context)
        // A non-empty facebookDefferDeepLink setting is parsed and handled as if the SDK had
        // delivered it; otherwise initRelease runs.
        if (!setting?.mediaSource?.facebookDefferDeepLink.isNullOrEmpty()) {
            Log.d("XYMediaSource", "MediaSourceFB test mode = ${setting?.mediaSource?.facebookDefferDeepLink}")
            handleDeferredResult(Uri.parse(setting?.mediaSource?.facebookDefferDeepLink))
        } else {
            Log.d("XYMediaSource", "MediaSourceFB release mode")
            initRelease(context)
        }
    }

    /** The report callbacks as static entries (AttributionConsumer, AttributionErrorConsumer). */
    object SourceReportCoroutine {
        @JvmStatic
        fun onSourceReportSuccess(reportSourceResponse: ReportSourceResponse?) {
            MediaSourceFB.onSourceReportSuccess(reportSourceResponse)
        }

        @JvmStatic
        fun onSourceReportError(throwable: Throwable) {
            MediaSourceFB.onSourceReportError(throwable)
        }
    }
}
