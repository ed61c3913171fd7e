/*
 * Reports clicks on app links and dynamic links to a server as exposure events. reportAppLink and
 * reportFirebaseOrigin build a string map describing the link and pass it to sendExposureReport.
 * sendExposureReport works on a GlobalScope coroutine: it may add device identifiers, flattens the
 * map with buildQueryString, wraps the result in a JSON event and subscribes to
 * ReportRequests.requestExpose. The response and any error are only logged, and other failures are
 * caught or printed, so callers never see an error.
 */
package com.taltalia.mobile.platform.mediasource

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.taltalia.mobile.platform.httpcore.ApiClientFactory
import com.taltalia.mobile.platform.mediasource.device.DeviceIds
import com.taltalia.mobile.platform.mediasource.device.OaidHelper
import com.taltalia.mobile.platform.mediasource.link.ShareLinkCodec
import com.taltalia.mobile.platform.mediasource.link.ShareLinkParams
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.report.api.ReportRequests
import com.taltalia.mobile.platform.report.api.model.ExposeRespone
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; each report is launched on GlobalScope, so calls return at once and
 * are not tied to any caller's lifecycle.
 */
object MediaSourceExposureReport {

    private const val TAG = "MediaSourceExposure"

    /**
     * 上报动态链接的来源数据
     */
    @JvmStatic
    fun reportFirebaseOrigin(originLink: Uri) {
        // Nothing is built or sent while MediaSourceManager reports notifications as disabled.
        if (!MediaSourceManager.getInstance().isNotifyEnabled) {
            return
        }
        try {
            val hashMap = hashMapOf<String, String>()
            hashMap["from"] = From.firebase.toString()
            hashMap["origin"] = originLink.toString()
            sendExposureReport(hashMap)
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the advertising id on the IO dispatcher; any exception becomes the literal text
     * "null", so the map key always gets a value.
     */
    private suspend fun fetchGoogleAdId(): String = withContext(Dispatchers.IO) {
        try {
            DeviceIds.getAdvertisingId(ApiClientFactory.getHttpContext())
        } catch (throwable: Exception) {
            "null"
        }
    }

    private suspend fun fetchOaid(): String = withContext(Dispatchers.IO) {
        try {
            // Each subscription waits 50 ms and then reads the OAID. An empty read maps to "null"
            // and is not retried. A thrown read resubscribes up to 100 more times, delay included,
            // so it can take about 101 × 50 ms ≈ 5 s before falling back to "".
            Single.just(true)
                .delay(50, TimeUnit.MILLISECONDS)
                .map<String> {
                    val oaid = OaidHelper.getOaid()
                    if (TextUtils.isEmpty(oaid)) "null" else oaid
                }
                .retry(100)
                .onErrorReturn { "" }
                .await()
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * 来源数据
     */
    @JvmStatic
    fun sendExposureReport(paramsMap: HashMap<String, String>) {
        // An empty map is dropped before any coroutine is launched.
        if (paramsMap.isEmpty()) return

        GlobalScope.launch {
            // Identifiers are added only when MediaSourceManager.enabled is set. The caller's map
            // is modified in place, so it gains the adid and oaid keys.
            if(MediaSourceManager.enabled) {
                paramsMap["adid"] = fetchGoogleAdId()
                paramsMap["oaid"] = fetchOaid()
            }
            // For example, {from=firebase, origin=x} becomes a string such as
            // from=firebase,origin=x, with the pairs in HashMap iteration order.
            var eventDesc = buildQueryString(paramsMap)
            try {
                val jsonObject = JSONObject().apply {
                    put("eventName", "EXPOSURE_APP_LINK_CLICK")
                    put("eventDesc", eventDesc)
                }

                Log.d(TAG, "jsonObject = $jsonObject")
                // The Disposable is not kept, so the request cannot be cancelled from here.
                ReportRequests.requestExpose(jsonObject).subscribe(object : Observer<ExposeRespone> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(exposeRespone: ExposeRespone) {
                        Log.d(TAG, "[expose] onNext")
                    }

                    override fun onError(e: Throwable) {
                        Log.d(TAG, "[expose]", e)
                    }
                })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 来源数据
     */
    @JvmStatic
    fun reportAppLink(url: String) {
        if (TextUtils.isEmpty(url)) return
        GlobalScope.launch {
            // If parsing fails, the map lacks the four campaign keys. destApp and origin are still
            // set, so a report is sent anyway.
            val paramsMap = parseLinkParams(url)
            paramsMap["destApp"] = extractDestApp(url)
            paramsMap["origin"] = url
            try {
                sendExposureReport(paramsMap)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    // 提取目标app标记
    private fun extractDestApp(url: String): String {
        if (TextUtils.isEmpty(url)) return url
        try {
            val uri = Uri.parse(url)
            val path = uri?.path
            val app: String
            if (path != null && path.startsWith("/api/rest/report/")) {
                val start: Int = url.indexOf("report/")
                val end: Int = url.indexOf("/penetrate")
                app = url.substring(start + "report/".length, end)
            } else {
                val host = uri?.host
                val dot: Int = host!!.indexOf('.')
                app = host.substring(0, dot)
            }
            return app
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    /**
     * 解析连接上的参数(mediaSource,campaign,adset,ad)
     */
    private fun parseLinkParams(url: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (TextUtils.isEmpty(url)) return map
        try {
            val params: ShareLinkParams = ShareLinkCodec.parseLink(url)
            map["mediaSource"] = params.mediaSource
            map["campaign"] = params.campaign
            map["adset"] = params.adset
            map["ad"] = params.ad
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * 构建上报的数据字符串
     */
    fun buildQueryString(paramsMap: HashMap<String, String>): String {
        // Keys and values are URL-encoded as UTF-8 and paired with "=". The counter adds a comma
        // after every pair except the last, giving a=1,b=2.
        if (paramsMap.isEmpty()) return ""
        var counter = 0
        val stringBuilder = StringBuilder()
        for (key in paramsMap.keys) {
            try {
                stringBuilder.append(URLEncoder.encode(key, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            stringBuilder.append("=")
            try {
                val value = paramsMap[key]
                stringBuilder.append(if (value != null) URLEncoder.encode(value, "UTF-8") else "null")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            if (counter < paramsMap.size - 1) {
                stringBuilder.append(",")
            }
            ++counter
        }
        return stringBuilder.toString()
    }

    /** The OAID read steps of fetchOaid as static entries (BooleanResultMapper, ErrorResultMapper). */
    object OaidFetcher {
        /**
         * The trigger argument is ignored. Like the map step in fetchOaid, an empty OAID becomes
         * the text "null".
         */
        @JvmStatic
        fun oaidOrNull(trigger: Boolean?): String {
            val oaid = OaidHelper.getOaid()
            return if (TextUtils.isEmpty(oaid)) "null" else oaid
        }

        /**
         * Returns an empty string whatever the error, matching onErrorReturn in fetchOaid.
         */
        @JvmStatic
        fun emptyOnError(e: Throwable?): String = ""
    }
}
