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

import peltevo.annotations.a_2;
import peltevo.annotations.o;

import io.rxcore.q;

import nethttp.ab;

/**
 * Every path here is repeated as a string literal in ReportRequests, which passes it both to
 * createService and to buildRequestBody, so change both copies together. The later paths start
 * with a slash and the earlier ones do not; the copies keep this exactly. stayCallback returns
 * BaseResponse directly. sourcereport, sourceReportV2, channel, thirdLinkRecord and stayCallback
 * have no wrapper in ReportRequests.
 */
public interface ReportApi {
    /**
     * 来源上报
     */
    @o("api/rest/report/sourcereport")
    q<ReportSourceResponse> sourcereport(@a_2 ab requestBody);

    /**
     * 来源上报 v2
     */
    @o("api/rest/drc/sourceReport")
    q<ReportSourceResponse> sourceReportV2(@a_2 ab requestBody);

    /**
     * 来源上报2
     */
    @o("api/rest/report/channel")
    q<ReportChannelResponse> channel(@a_2 ab requestBody);

    /**
     * 第三方来源回传上报
     */
    @o("api/rest/report/link/record")
    q<ReportThirdtResponse> thirdLinkRecord(@a_2 ab requestBody);

    /**
     * UAC广告S2S来源回传
     */
    @o("api/rest/report/v3/uacs2s")
    q<ReportUACResponse> uacs2s(@a_2 ab requestBody);

    /**
     * VCM落地页deeplink来源上报
     */
    @o("api/rest/report/vcmdeeplink")
    q<ReportVCMResponse> vcmdeepLink(@a_2 ab requestBody);

    /**
     * crash上报
     */
    @o("api/rest/report/crash")
    q<ReportCrashResponse> crash(@a_2 ab requestBody);

    /**
     * app错误上报
     */
    @o("api/rest/report/app/error")
    q<ReportErrorResponse> error(@a_2 ab requestBody);

    /**
     * 获取修改deeplink的信息
     */
    @o("/api/rest/report/change/deeplink")
    q<ChangeLinkResponse> changeDeepLink(@a_2 ab requestBody);

    /**
     * 调用AppsFlyer的push接口上报一些参数
     */
    @o("/api/rest/report/attribution/appflyer/push")
    q<AppsFlyerPushResponse> getAppsFlyerPushData(@a_2 ab requestBody);

    /**
     * 曝光检测
     */
    @o("/api/rest/drc/expose")
    q<ExposeRespone> expose(@a_2 ab requestBody);

    /**
     * 停留检测
     */
    @o("/api/rest/drc/callback")
    q<BaseResponse> stayCallback(@a_2 ab requestBody);

}
