/*
 * Sends a JSONObject payload to one ReportApi endpoint per method. Each method logs, asks
 * ApiClientFactory for a ReportApi service keyed by the endpoint path, and has RequestBodyBuilder
 * serialise the payload for that same path. It then calls the matching interface method and moves
 * subscription onto the IO scheduler. Each path string here equals the @POST path of the method it
 * calls, so changing an endpoint means editing both files. Nothing goes out until the caller
 * subscribes.
 */
package com.taltalia.mobile.platform.report.api;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.report.api.model.AppsFlyerPushResponse;
import com.taltalia.mobile.platform.report.api.model.ChangeLinkResponse;
import com.taltalia.mobile.platform.report.api.model.ExposeRespone;
import com.taltalia.mobile.platform.report.api.model.ReportCrashResponse;
import com.taltalia.mobile.platform.report.api.model.ReportErrorResponse;
import com.taltalia.mobile.platform.report.api.model.ReportUACResponse;
import com.taltalia.mobile.platform.report.api.model.ReportVCMResponse;
import com.taltalia.mobile.platform.util.AppLogger;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers, one per endpoint. Each builds the service and the body from one url string.
 * Apart from requestExpose, any exception thrown while building is logged and returned as Observable.error(e),
 * not thrown to the caller.
 */
public class ReportRequests {
    /**
     * Only the first two methods use TAG, as a prefix in their log lines; the rest log a bracketed
     * label instead.
     */
    private static final String TAG = "a";

    /**
     * Unlike the later methods, this one and requestUacs2s write the whole payload to the debug
     * log.
     */
    public static Observable<ReportVCMResponse> requestVcmDeepLink(final JSONObject content) {
        final String url = "api/rest/report/vcmdeeplink";
        AppLogger.d("NovaHttpCore", TAG + "->" + url + "->content=" + content);
        try {
            // The service and the body are both built here, before subscription, so their
            // exceptions are thrown inside this try. subscribeOn(Schedulers.io()) makes the
            // subscription, and with it the request, start on the IO pool rather than the caller's
            // thread.
            return ApiClientFactory.createService(ReportApi.class, url).vcmdeepLink(
                    RequestBodyBuilder.buildRequestBody(url, content)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // getMessage() can be null, and string concatenation then logs the text "null".
            AppLogger.e("NovaHttpCore", TAG + "->" + url + "->" + "e=" + e.getMessage(), e);
            // The caller receives build failures through onError, the same channel as network
            // failures, so one error handler covers both.
            return Observable.error(e);
        }
    }

    /**
     * Sends to the v3 UAC S2S path. It follows the same steps as requestVcmDeepLink and also logs
     * the payload.
     */
    public static Observable<ReportUACResponse> requestUacs2s(final JSONObject content) {
        final String url = "api/rest/report/v3/uacs2s";
        AppLogger.d("NovaHttpCore", TAG + "->" + url + "->content=" + content);
        try {
            return ApiClientFactory.createService(ReportApi.class, url).uacs2s(
                    RequestBodyBuilder.buildRequestBody(url, content)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("NovaHttpCore", TAG + "->" + url + "->" + "e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<ReportCrashResponse> requestCrash(final JSONObject content) {
        final String url = "api/rest/report/crash";
        // Only a label is logged here, so crash payloads do not appear in the debug log.
        AppLogger.d("NovaHttpCore", "[crash]");
        try {
            return ApiClientFactory.createService(ReportApi.class, url).crash(
                    RequestBodyBuilder.buildRequestBody(url, content)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("NovaHttpCore", "[crash]", e);
            return Observable.error(e);
        }
    }

    /**
     * Same flow as requestCrash, for the app error path, and it also keeps the payload out of the
     * log.
     */
    public static Observable<ReportErrorResponse> requestError(final JSONObject content) {
        final String url = "api/rest/report/app/error";
        AppLogger.d("NovaHttpCore", "[error]");
        try {
            return ApiClientFactory.createService(ReportApi.class, url).error(
                    RequestBodyBuilder.buildRequestBody(url, content)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("NovaHttpCore", "[error]", e);
            return Observable.error(e);
        }
    }

    public static Observable<ChangeLinkResponse> requestChangeDeepLink(final JSONObject content) {
        // The leading slash matches the interface annotation and resolves from the host root, not
        // under the base URL's path.
        final String url = "/api/rest/report/change/deeplink";
        AppLogger.d("NovaHttpCore", "[changeDeepLink]");
        try {
            return ApiClientFactory.createService(ReportApi.class, url).changeDeepLink(
                    RequestBodyBuilder.buildRequestBody(url, content)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("NovaHttpCore", "[changeDeepLink]", e);
            return Observable.error(e);
        }
    }

    public static Observable<AppsFlyerPushResponse> requestAppsFlyerPushData(final JSONObject content) {
        // Root-relative path, matching the interface annotation exactly.
        final String url = "/api/rest/report/attribution/appflyer/push";
        AppLogger.d("NovaHttpCore", "[getAppsFlyerPushData]");
        try {
            return ApiClientFactory.createService(ReportApi.class, url).getAppsFlyerPushData(
                    RequestBodyBuilder.buildRequestBody(url, content)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("NovaHttpCore", "[getAppsFlyerPushData]", e);
            return Observable.error(e);
        }

    }

    /**
     * Only JSONException is caught, so a runtime exception from createService or buildRequestBody
     * is thrown straight to the caller. Since catching that checked exception compiles, one of
     * those two calls declares it.
     */
    public static Observable<ExposeRespone> requestExpose(final JSONObject content) {
        final String url = "/api/rest/drc/expose";
        AppLogger.d("NovaHttpCore", "[expose]");
        try {
            return ApiClientFactory.createService(ReportApi.class, url).expose(
                    RequestBodyBuilder.buildRequestBody(url, content)).subscribeOn(Schedulers.io());
        } catch (JSONException e) {
            AppLogger.e("NovaHttpCore", "[expose]", e);
            return Observable.error(e);
        }
    }
}
