package com.taltalia.mobile.platform.mediasource.api;

import com.taltalia.mobile.platform.report.api.model.ReportThirdtResponse;

import peltevo.annotations.MethodTitle;
import peltevo.annotations.ParamMarker;

import io.rxcore.Observable3;
import io.reactivex.Single;

import nethttp.ProjectNameEvent;

/**
 * Endpoint declarations for the drc report calls. Each path must match the string MediaSourceApi
 * passes to ApiClientFactory and RequestBodyBuilder.
 */
public interface DrcApi {

    @MethodTitle("api/rest/drc/sourceReport")
    Observable3<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> sourceReportV2(@ParamMarker ProjectNameEvent ParamMarker);

    @MethodTitle("api/rest/drc/link/record")
    Single<ReportThirdtResponse> thirdLinkRecord(@ParamMarker ProjectNameEvent ParamMarker);

    /**
     * This path keeps a leading slash. Callers use the identical string, slash included.
     */
    @MethodTitle("/api/rest/drc/hw")
    Single<com.taltalia.mobile.platform.report.api.model.ReportSourceResponse> hws2s(@ParamMarker ProjectNameEvent ParamMarker);
}
