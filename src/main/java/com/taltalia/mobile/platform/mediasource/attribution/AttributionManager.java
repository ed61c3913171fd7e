/*
 * Decides the app's attribution from a media source config supplied by settings and reports it to
 * a listener. initialize stores the listener and config in static fields, maps the config type to
 * an Attribution and calls the listener once. When a vcmId is set, it schedules reportDeepLink 500
 * ms later. reportDeepLink requests the deep link config and calls the listener again with the
 * same result, now carrying that config. reportDeepLink and getAttribution read this static state,
 * so initialize should run first.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.platform.mediasource.MediaSourceListener;
import com.taltalia.mobile.platform.mediasource.device.SafeIntParser;
import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.taltalia.mobile.platform.mediasource.model.AttributionResult;
import com.taltalia.mobile.platform.report.api.ReportRequests;
import com.taltalia.mobile.platform.report.api.model.DeepLinkConfigVO;
import com.taltalia.mobile.platform.report.api.model.ReportVCMResponse;
import com.taltalia.mobile.platform.viva_setting.TestMediaSource;
import com.taltalia.mobile.platform.viva_setting.VivaSettingManager;
import com.taltalia.mobile.platform.viva_setting.VivaSettingModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class AttributionManager {

    private static MediaSourceListener callback;

    /**
     * When getSettingModel returns null, this keeps the value from an earlier call. It is null
     * until first set.
     */
    private static TestMediaSource mediaSourceConfig;

    /**
     * Starts as ORGANIC and changes only when the type matches one of the listed strings, so an
     * unknown type keeps the prior value.
     */
    private static Attribution attribution = Attribution.ORGANIC;

    public static void initialize(Context context, MediaSourceListener listener) {
        callback = listener;
        VivaSettingModel vivaSettingModel = VivaSettingManager.getSettingModel(context);
        if (vivaSettingModel != null) {
            mediaSourceConfig = vivaSettingModel.mediaSource;
        }
        // isActive ensures mediaSourceConfig is non-null here. A type of "organic" skips both the
        // listener call and the deep link request. Matching below is case-sensitive, so "facebook"
        // sets nothing.
        if (isActive() && !"organic".equals(mediaSourceConfig.type)) {

            if ("FaceBook".equals(mediaSourceConfig.type)) {
                attribution = Attribution.Facebook;
            } else if ("DouYin".equals(mediaSourceConfig.type)) {
                attribution = Attribution.DouYin;
            } else if ("KuaiShou".equals(mediaSourceConfig.type)) {
                attribution = Attribution.KuaiShou;
            } else if ("Tiktok".equals(mediaSourceConfig.type)) {
                attribution = Attribution.TikTok;
            } else if ("UAC".equals(mediaSourceConfig.type)) {
                attribution = Attribution.UAC;
            } else if ("Firebase".equals(mediaSourceConfig.type)) {
                attribution = Attribution.Firebase;
            } else if ("LME".equals(mediaSourceConfig.type)) {
                attribution = Attribution.Lme;
            }

            // reportDeepLink reuses this object, so the second callback carries both the
            // attribution and the deep link config.
            final AttributionResult result = new AttributionResult();
            result.setAttribution(attribution);
            callback.onAttributionResult(result);

            if (TextUtils.isEmpty(mediaSourceConfig.vcmId)) {
                return;
            }
            Log.d("XYMediaSource", "MediaSourceTest sAttribution = " + attribution);
            Log.d("XYMediaSource", "MediaSourceTest vcmId = " + mediaSourceConfig.vcmId);
            // delay uses RxJava's computation scheduler by default, so reportDeepLink and the
            // second listener call run off the calling thread.
            io.reactivex.Completable.complete().delay(500L, TimeUnit.MILLISECONDS).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {

                    reportDeepLink(result);

                }
            }).subscribe();

        }
    }

    /**
     * Examples: no config or an empty type gives false, "turn-off" gives false, and "organic"
     * gives true.
     */
    public static boolean isActive() {
        if (mediaSourceConfig == null || TextUtils.isEmpty(mediaSourceConfig.type)) {
            return false;
        }
        return !"turn-off".equals(mediaSourceConfig.type);
    }

    public static void reportDeepLink(final AttributionResult result) {
        JSONObject json = new JSONObject();
        try {
            // If put fails, the exception is only printed and the request still goes out without a
            // vcmId.
            json.put("vcmId", mediaSourceConfig.vcmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportRequests.requestVcmDeepLink(json)
                .subscribe(new Observer<ReportVCMResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Not an Observer method; onNext calls it. The listener is called only when
                    // success is true and data is non-null. Otherwise the response is just logged.
                    public void handleResponse(ReportVCMResponse response) {
                        Log.d("XYMediaSource", "MediaSourceTest reportVCMResponse = " + new Gson().toJson(response));

                        if (response.success) {
                            if (response.data != null) {
                                DeepLinkConfigVO linkConfig = new DeepLinkConfigVO();
                                linkConfig.vcmId = SafeIntParser.INSTANCE.toInt(mediaSourceConfig.vcmId);
                                linkConfig.todocode = response.data.todocode;
                                linkConfig.todocontent = response.data.todocontent;
                                linkConfig.extra = response.data.extra;
                                result.setDeepLinkConfigVO(linkConfig);
                                callback.onAttributionResult(result);
                            }
                        }
                    }

                    @Override
                    public void onNext(ReportVCMResponse reportVCMResponse) {
                        handleResponse(reportVCMResponse);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only logged; the listener is not called.
                        Log.d("XYMediaSource", "MediaSourceTest onError = ", throwable);

                    }
                });
    }

    /**
     * Returns the current static value, which stays ORGANIC until initialize matches a type.
     */
    public static Attribution getAttribution() {
        return attribution;
    }

}
