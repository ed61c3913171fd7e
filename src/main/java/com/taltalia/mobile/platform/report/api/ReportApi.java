/*
 * Declares the Retrofit service for attribution, crash, error, exposure and dwell reporting. Each
 * method POSTs a ready-built OkHttp RequestBody to a fixed path and returns an RxJava Observable
 * of the response parsed into its model class. Paths without a leading slash are appended to the
 * base URL's path. Paths starting with "/" replace that path and resolve from the host root, so
 * the two styles reach different URLs whenever the base URL has a path. ReportRequests builds
 * bodies for several of these methods and calls them.
 */
package com.taltalia.mobile.platform.report.api;

import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.report.api.model.AppsFlyerPushResponse;
import com.taltalia.mobile.platform.report.api.model.ChangeLinkResponse;
import com.taltalia.mobile.platform.report.api.model.ExposeRespone;
import com.taltalia.mobile.platform.report.api.model.ReportChannelResponse;
import com.taltalia.mobile.platform.report.api.model.ReportCrashResponse;
import com.taltalia.mobile.platform.report.api.model.ReportErrorResponse;
import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;
import com.taltalia.mobile.platform.report.api.model.ReportThirdtResponse;
import com.taltalia.mobile.platform.report.api.model.ReportUACResponse;
import com.taltalia.mobile.platform.report.api.model.ReportVCMResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Retrofit generates the implementation at runtime. No request is made when a method is called;
 * the call starts only when the returned Observable is subscribed, and each new subscription sends
 * the request again.
 */
public interface ReportApi {
    /**
     * 来源上报
     */
    @POST("api/rest/report/sourcereport")
    Observable<ReportSourceResponse> sourcereport(@Body RequestBody requestBody);

    /**
     * 来源上报 v2
     */
    @POST("api/rest/drc/sourceReport")
    Observable<ReportSourceResponse> sourceReportV2(@Body RequestBody requestBody);

    /**
     * 来源上报2
     */
    @POST("api/rest/report/channel")
    Observable<ReportChannelResponse> channel(@Body RequestBody requestBody);

    /**
     * 第三方来源回传上报
     */
    @POST("api/rest/report/link/record")
    Observable<ReportThirdtResponse> thirdLinkRecord(@Body RequestBody requestBody);

    /**
     * UAC广告S2S来源回传
     */
    @POST("api/rest/report/v3/uacs2s")
    Observable<ReportUACResponse> uacs2s(@Body RequestBody requestBody);

    /**
     * VCM落地页deeplink来源上报
     */
    @POST("api/rest/report/vcmdeeplink")
    Observable<ReportVCMResponse> vcmdeepLink(@Body RequestBody requestBody);

    /**
     * crash上报
     */
    @POST("api/rest/report/crash")
    Observable<ReportCrashResponse> crash(@Body RequestBody requestBody);

    /**
     * app错误上报
     */
    @POST("api/rest/report/app/error")
    Observable<ReportErrorResponse> error(@Body RequestBody requestBody);

    /**
     * 获取修改deeplink的信息
     */
    @POST("/api/rest/report/change/deeplink")
    Observable<ChangeLinkResponse> changeDeepLink(@Body RequestBody requestBody);

    /**
     * 调用AppsFlyer的push接口上报一些参数
     */
    @POST("/api/rest/report/attribution/appflyer/push")
    Observable<AppsFlyerPushResponse> getAppsFlyerPushData(@Body RequestBody requestBody);

    /**
     * 曝光检测
     */
    @POST("/api/rest/drc/expose")
    Observable<ExposeRespone> expose(@Body RequestBody requestBody);

    /**
     * 停留检测
     */
    @POST("/api/rest/drc/callback")
    Observable<BaseResponse> stayCallback(@Body RequestBody requestBody);

}
