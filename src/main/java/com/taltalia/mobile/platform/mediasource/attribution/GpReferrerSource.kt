/*
 * Reads the Play install referrer at startup and keeps its URL-decoded form in ORIGIN. From that
 * value it builds a share-link dispatch, an attribution result and a server report. init connects
 * an InstallReferrerClient. On an OK response it takes the configured gpRefer if one is set, or
 * else the store's referrer, decodes it, dispatches a ShareLinkTarget, reports the outcome and
 * then calls handleShareReferer. handleShareReferer and launchSourceReport both read ORIGIN, so
 * nothing is attributed or sent until init has set it. Failures are reported as false outcomes
 * through SourceEventReporter rather than thrown.
 */
package com.taltalia.mobile.platform.mediasource.attribution

import android.content.Context
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.taltalia.mobile.platform.mediasource.MediaSourceManager
import com.taltalia.mobile.platform.mediasource.api.MediaSourceApi
import com.taltalia.mobile.platform.mediasource.link.MediaSourceShareLink
import com.taltalia.mobile.platform.mediasource.link.ShareLinkTarget
import com.taltalia.mobile.platform.mediasource.model.Attribution
import com.taltalia.mobile.platform.mediasource.model.AttributionResult
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter
import com.taltalia.mobile.platform.report.api.model.DeepLinkConfigVO
import com.taltalia.mobile.platform.viva_setting.VivaSettingManager
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.gson.Gson

object GpReferrerSource {
    /**
     * URL-decoded referrer from the last successful read. It is null until init sets it, and
     * handleShareReferer, launchSourceReport and SourceReportTask all read it.
     */
    var ORIGIN: String? = null

    @JvmStatic
    fun init(context: Context) {
        Log.d("XYMediaSource", "_MediaSourceGPReferer _MediaSourceGoogle init")
        // Reading the class name checks that the install-referrer library can be loaded. If that
        // throws, the store is skipped and only a share link is resolved from the current ORIGIN,
        // which may still be null.
        try {
            val simpleName = InstallReferrerClient::class.java.simpleName
            Log.d("simple", "simple = $simpleName")
        } catch (e: Throwable) {
            handleShareReferer()
            return
        }
        try {
            val installReferrerClient = InstallReferrerClient.newBuilder(context).build()
            installReferrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    Log.d(
                        "XYMediaSource",
                        "_MediaSourceGPReferer Google onInstallReferrerSetupFinished responseCode = $responseCode"
                    )
                    // Default text reported for any response code other than OK and the two named
                    // cases below.
                    var reason = "unknow"
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                val response = installReferrerClient.installReferrer
                                // An empty referrer closes the connection and returns early.
                                // Nothing is reported in that case, and the endConnection after
                                // the when block is never reached.
                                if (TextUtils.isEmpty(response.installReferrer)) {
                                    if (installReferrerClient.isReady) {
                                        installReferrerClient.endConnection()
                                    }
                                    return
                                }
                                val config = VivaSettingManager.getSettingModel(context)
                                // A non-empty gpRefer from the settings model takes priority. For
                                // example, a setting of "a%3Db" makes ORIGIN "a=b" whatever the
                                // store returned.
                                val referer =
                                    if (config?.mediaSource?.gpRefer.isNullOrEmpty()) response.installReferrer
                                    else config!!.mediaSource!!.gpRefer
                                // Malformed percent escapes make decode throw
                                // IllegalArgumentException, which the third catch below reports.
                                ORIGIN = URLDecoder.decode(referer, "utf-8")
                                Log.d(
                                    "XYMediaSource",
                                    "_MediaSourceGPReferer Google response.getInstallReferrer() = $ORIGIN"
                                )
                                MediaSourceManager.getInstance().dispatchLink(
                                    ShareLinkTarget(
                                        Attribution.Share.mediaSourceType,
                                        ORIGIN
                                    )
                                )
                                SourceEventReporter.reportOriginalInfo(
                                    true,
                                    From.GPRefer,
                                    ORIGIN
                                )
                                // Runs only after ORIGIN is assigned, so restoreFromReferer parses
                                // the new referrer.
                                handleShareReferer()
                            } catch (e: RemoteException) {
                                SourceEventReporter.reportOriginalInfo(
                                    false,
                                    From.GPRefer,
                                    "${e.javaClass.simpleName}-${e.message}"
                                )
                            } catch (e: UnsupportedEncodingException) {
                                SourceEventReporter.reportOriginalInfo(
                                    false,
                                    From.GPRefer,
                                    "${e.javaClass.simpleName}-${e.message}"
                                )
                            } catch (e: IllegalArgumentException) {
                                SourceEventReporter.reportOriginalInfo(
                                    false,
                                    From.GPRefer,
                                    "${e.javaClass.simpleName}-${e.message}"
                                )
                            }
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            reason = "not supported"
                            SourceEventReporter.reportOriginalInfo(false, From.GPRefer, reason)
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            reason = "service unavailable"
                            SourceEventReporter.reportOriginalInfo(false, From.GPRefer, reason)
                        }
                        else -> {
                            SourceEventReporter.reportOriginalInfo(false, From.GPRefer, reason)
                        }
                    }
                    // Reached by every branch except the empty-referrer return; the isReady check
                    // avoids ending a connection that is already closed.
                    if (installReferrerClient.isReady) {
                        installReferrerClient.endConnection()
                    }
                }

                // Only logs; no reconnect is attempted here.
                override fun onInstallReferrerServiceDisconnected() {
                    Log.d(
                        "XYMediaSource",
                        "_MediaSourceGPRefererGoogle onInstallReferrerServiceDisconnected"
                    )
                }
            })
        } catch (e: Throwable) {
            // Catches failures while building the client or starting the connection. This message
            // joins class name and message with a comma instead of a hyphen.
            SourceEventReporter.reportOriginalInfo(
                false,
                From.GPRefer,
                "${e.javaClass.simpleName},${e.message}"
            )
        }
    }

    /**
     * Public entry that sends the server report for the current ORIGIN, under the same checks as
     * launchSourceReport.
     */
    fun reportSource() {
        launchSourceReport()
    }

    private fun handleShareReferer() {
        // ORIGIN can be null here when init took the missing-library path.
        val result = MediaSourceShareLink.restoreFromReferer(ORIGIN)
        if (result.isShareModel) {
            launchSourceReport()
            // Both values stay null when extra is empty or not valid JSON, and optString gives an
            // empty string for a missing key.
            var todocode: String? = null
            var todocontent: String? = null
            if (!TextUtils.isEmpty(result.extra)) {
                try {
                    val extra = JSONObject(result.extra)
                    todocode = extra.optString("todocode")
                    todocontent = extra.optString("todocontent")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val deepLinkConfigVO = DeepLinkConfigVO()
            deepLinkConfigVO.todocode = todocode
            deepLinkConfigVO.todocontent = todocontent
            deepLinkConfigVO.extra = result.extra
            val attributionResult = AttributionResult()
            attributionResult.attribution = Attribution.Share
            attributionResult.campaign = result.campaign
            attributionResult.adset = result.adset
            attributionResult.ad = result.ad
            attributionResult.deepLinkConfigVO = deepLinkConfigVO
            attributionResult.from = From.GPRefer
            attributionResult.origin = ORIGIN
            // Only share models reach this dispatch; for any other result the method does nothing.
            MediaSourceManager.getInstance().dispatchAttribution(attributionResult)
        }
    }

    private fun launchSourceReport() {
        if (ORIGIN.isNullOrEmpty()) {
            return
        } else {
            // The report starts only while MediaSourceManager.reportInFlight is true; otherwise
            // the call returns without sending.
            if (!TextUtils.isEmpty(ORIGIN) && MediaSourceManager.reportInFlight.get()) {
                // The coroutine is not tied to any lifecycle and keeps running after its caller
                // goes away.
                GlobalScope.launch {
                    SourceReportTask.send()
                }
            }
        }
    }

    private object SourceReportTask {
        suspend fun send() {
            val contentJson = JSONObject()
            // ORIGIN is read when the task runs, not when it was launched.
            val origin = GpReferrerSource.ORIGIN
            contentJson.put("gpRefer", origin ?: "null")
            // Subscribing starts the request. Either outcome is forwarded to reportDeeplinkInfo
            // with the origin value and, on failure, the error.
            MediaSourceApi.reportKeyValue("gpRefer", origin)
                .subscribe(
                    {
                        Log.d(
                            "XYMediaSource",
                            "sourceReport onSuccess reportSourceResponse = ${Gson().toJson(it)}"
                        )
                        SourceEventReporter.reportDeeplinkInfo(true, "gpRefer", origin, null)
                    },
                    {
                        Log.e("XYMediaSource", "sourceReport onError", it)
                        SourceEventReporter.reportDeeplinkInfo(false, "gpRefer", origin, it)
                    }
                )
        }
    }
}
