/*
 * Two GET calls, one for size-specific template groups and one for a model-keyed template center,
 * each taking a query map and returning an Observable that sends its request when subscribed.
 */
package com.taltalia.mobile.platform.template.api;

import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateCenterResponse;

import retrofit2.http.GET;

import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.Map;

public interface TemplateVivaApi {
    @GET("api/rest/tc/getSpecificSizeTemplateGroupV2")
    Observable<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroup(@QueryMap Map<String, Object> params);

    /**
     * The doubled parentheses only wrap the constant and change nothing; the leading slash makes
     * this path resolve from the host root, while the call above stays under the base URL path.
     */
    @GET(("/api/rest/tc/getTemplateGroupListByModel"))
    Observable<TemplateCenterResponse> getTemplateCenter(@QueryMap Map<String, Object> params);
}
