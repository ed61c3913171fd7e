/*
 * Gathers device identifiers, posts them to the Huawei report endpoint and turns the response into
 * an AttributionResult. openEnabled lives in the companion and is shared by every instance, so
 * setOpen(true) must be called before init for anything to run. report starts HuaWeiRequestTask on
 * the IO dispatcher, and the task builds one JSON body from gaid, oaid, uuid and androidId. On
 * success, the response data becomes the attribution's deepLinkConfigVO and origin. On error, the
 * failure is reported and source.retryLater is called.
 */
package com.taltalia.mobile.platform.mediasource.attribution

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.taltalia.mobile.platform.mediasource.base.BaseMediaSource
import com.taltalia.mobile.platform.mediasource.api.MediaSourceApi
import com.taltalia.mobile.platform.mediasource.MediaSourceManager
import com.taltalia.mobile.platform.mediasource.device.DeviceIds
import com.taltalia.mobile.platform.mediasource.device._MediaOaidMiitHelper
import com.taltalia.mobile.platform.mediasource.model.Attribution
import com.taltalia.mobile.platform.mediasource.model.AttributionResult
import com.taltalia.mobile.platform.mediasource.model.From
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter
import com.taltalia.mobile.platform.fingerprint.DeviceFingerprint
import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import com.google.gson.Gson

class HuaWeiMediaSource(context: Context) : BaseMediaSource(context) {
    override fun report() {
        GlobalScope.launch(Dispatchers.IO) {
            HuaWeiRequestTask(this@HuaWeiMediaSource).launch()
        }
    }

    override fun init() {
        if (openEnabled) {
            report()
        }
    }

    private class HuaWeiRequestTask(private val source: HuaWeiMediaSource) {
        suspend fun launch() {
            val contentJson = JSONObject()
            val gaid = DeviceIds.getAdvertisingId(source.context)
            // The gaid key is left out when the id is null or empty.
            if (!gaid.isNullOrEmpty()) {
                contentJson.put("gaid", gaid)
            }

            var oaidTest: String? = null
            try {
                // Each attempt waits 50 ms, then reads the oaid. A null from map makes RxJava 2
                // signal NullPointerException, so retry resubscribes up to 100 more times, about
                // 101 × 50 ms ≈ 5 s in all. After that, onErrorReturn yields "".
                oaidTest = Single.just(true)
                    .delay(50, TimeUnit.MILLISECONDS)
                    .map { getOaidOrNull(it) }
                    .retry(100)
                    .onErrorReturn { emptyOnError(it)}.await()
            } catch (e: Exception) {
                // the oaid stays null when it cannot be read
            }


            // JSONObject.put with a null value removes the key, so oaid is only sent when the
            // await produced a value.
            contentJson.put("oaid", oaidTest)
            contentJson.put("uuid", DeviceFingerprint.getDeviceUuid(source.context))
            contentJson.put("androidId", DeviceIds.getAndroidId(source.context))
            Log.d("XYMediaSource", "contentJsonStr=$contentJson")
            MediaSourceApi.postHwReport(contentJson)
                .subscribe(object : SingleObserver<ReportSourceResponse> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(value: ReportSourceResponse) {
                        val result = AttributionResult()
                        result.attribution = Attribution.HUAWEI
                        result.from = From.HUAWEI
                        // When the response carries no data, "null" is reported and the result is
                        // dispatched without deepLinkConfigVO or origin.
                        var attributedRawData = "null"
                        if (value.data != null) {
                            attributedRawData = Gson().toJson(value.data)
                            result.deepLinkConfigVO = value.data.deepLinkResponse
                            result.origin = attributedRawData
                        }
                        SourceEventReporter.reportOriginalInfo(
                            true,
                            From.HUAWEI,
                            attributedRawData
                        )
                        MediaSourceManager.getInstance().dispatchAttribution(result)
                    }

                    override fun onError(e: Throwable) {
                        SourceEventReporter.reportOriginalInfo(
                            false,
                            From.HUAWEI,
                            "${e.javaClass.simpleName}-${e.message}",
                            0
                        )
                        // Retry scheduling is left to the base class.
                        source.retryLater()
                    }
                })
        }

        /**
         * The Boolean argument is ignored; an empty oaid becomes null so that the map step fails
         * and the retry runs again.
         */
        private fun getOaidOrNull(b: Boolean?): String? {
            val s = _MediaOaidMiitHelper.getDeviceOaid()
            return if (TextUtils.isEmpty(s)) null else s
        }

        /**
         * Ends the retry chain with an empty string, whatever the error was.
         */
        private fun emptyOnError(e:Throwable):String{
            return ""
        }
    }

    companion object {
        private var openEnabled: Boolean = false

        fun setOpen(value: Boolean) {
            openEnabled = value
        }
    }
}
