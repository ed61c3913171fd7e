/*
 * Sends attribution payloads to three report endpoints and builds the payload for the source
 * report. Each post method logs the JSON, creates a DrcApi client and a body for the endpoint
 * path, and returns an Rx stream scheduled on the io scheduler. An exception while building the
 * client or body becomes an error stream. reportKeyValue chains buildPayload into
 * postSourceReport, so device data is read on the io thread at subscribe time.
 */
package com.taltalia.mobile.platform.mediasource.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taltalia.mobile.platform.fingerprint.DeviceFingerprint;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.mediasource.MediaSourceManager;
import com.taltalia.mobile.platform.mediasource.device.DeviceIds;
import com.taltalia.mobile.platform.report.api.model.ReportThirdtResponse;
import com.taltalia.mobile.platform.util.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSourceApi {
    private static final String TAG = "a";

    public static Single<ReportThirdtResponse> postLinkRecord(final JSONObject jsonObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/drc/link/record->content=" + jsonObject);
        // The catch covers only client and body creation. An exception there is logged and
        // returned as Single.error, so callers see it in onError rather than as a throw. Nothing
        // is sent until the Single is subscribed.
        try {
            DrcApi api = ApiClientFactory.create(DrcApi.class, "api/rest/drc/link/record");
            return api.thirdLinkRecord(RequestBodyBuilder.build("api/rest/drc/link/record", jsonObject))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/drc/link/record->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Works like postLinkRecord but returns Observable. jsonObject must not be null, because
     * toString() is called before the try.
     */
    public static Observable<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> postSourceReport(final JSONObject jsonObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/drc/sourceReport->content=" + jsonObject.toString());
        try {
            DrcApi api = ApiClientFactory.create(DrcApi.class, "api/rest/drc/sourceReport");
            return api.sourceReportV2(RequestBodyBuilder.build("api/rest/drc/sourceReport", jsonObject)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/drc/sourceReport->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    public static Single<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> postHwReport(final JSONObject jsonObject) {
        AppLogger.d("AppHttpCore", TAG + "->/api/rest/drc/hw->content=" + jsonObject);
        try {
            DrcApi api = ApiClientFactory.create(DrcApi.class, "/api/rest/drc/hw");
            return api.hws2s(RequestBodyBuilder.build("/api/rest/drc/hw", jsonObject))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->/api/rest/drc/hw->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Builds the payload inside Observable.create, so an exception from buildPayload reaches the
     * subscriber's onError. The single payload is then flat-mapped into postSourceReport, and that
     * call's response is emitted.
     */
    public static Observable<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> reportKeyValue(final String key,
                                                                                                                final String value) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                emitter.onNext(buildPayload(key, value));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function<JSONObject, ObservableSource<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse>>() {
                    @Override
                    public ObservableSource<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> apply(JSONObject payload)
                            throws Exception {
                        return postSourceReport(payload);
                    }
                });
    }

    /**
     * Builds the source-report JSON from an optional key/value entry plus uaIp and deviceInfo
     * objects. Example: key "campaign" and value "c1" give
     * {"campaign":"c1","uaIp":{...},"deviceInfo":{...}}. An empty key or value drops only that
     * entry.
     */
    public static JSONObject buildPayload(String key, String value) {
        JSONObject payload = new JSONObject();
        // getPackageName is called on this below, so the context must be non-null; a
        // NullPointerException is not caught by the JSONException handlers.
        Context context = ApiClientFactory.getContext();

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Only the exact, case-sensitive key "tiktok" has its value parsed as a JSON object.
            // Invalid JSON throws a JSONException, which is caught, so the key is left out and the
            // device sections are still added.
            boolean isComplexJson = key.equals("tiktok");
            try {
                if (isComplexJson) {
                    payload.put(key, new JSONObject(value));
                } else {
                    payload.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject ua_ip = new JSONObject();
            ua_ip.put("system", "Android");
            ua_ip.put("systemVersion", Build.VERSION.RELEASE);
            // Brand and model are joined by one space, e.g. brand "B" and model "M" give "B M".
            ua_ip.put("deviceName", Build.BRAND + " " + Build.MODEL);
            ua_ip.put("deviceBrand", Build.BRAND);
            ua_ip.put("deviceModel", Build.MODEL);
            payload.put("uaIp", ua_ip);

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("bundleId", context.getPackageName());
            // With the flag off, deviceInfo holds only bundleId. With it on, uuid is always added,
            // while adid and androidId are added together only when the advertising ID is
            // non-empty.
            if (MediaSourceManager.enabled) {
                final String adId = DeviceIds.getAdvertisingId(context);
                if (!TextUtils.isEmpty(adId)) {
                    deviceInfo.put("adid", adId);
                    deviceInfo.put("androidId", DeviceIds.getAndroidId(context));
                }
                deviceInfo.put("uuid", DeviceFingerprint.getUuid(context));
            }
            payload.put("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return payload;
    }
}
