/*
 * Retrofit service for three POST report endpoints, each taking a prebuilt RequestBody.
 */
package com.taltalia.mobile.platform.mediasource.api;

import com.taltalia.mobile.platform.report.api.model.ReportThirdtResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

public interface DrcApi {

    @POST("api/rest/drc/sourceReport")
    Observable<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> sourceReportV2(@Body RequestBody ParamMarker);

    @POST("api/rest/drc/link/record")
    Single<ReportThirdtResponse> thirdLinkRecord(@Body RequestBody ParamMarker);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not under the base
     * URL's path.
     */
    @POST("/api/rest/drc/hw")
    Single<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> hws2s(@Body RequestBody ParamMarker);
}
