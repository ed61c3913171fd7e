/*
 * Runs the request flow of TemplateRequests against TemplateVivaApi. Each call logs the JSON,
 * creates the proxy for the endpoint path, builds the body from that same path with
 * JsonBodyBuilder, calls the endpoint and subscribes on the io scheduler. Exceptions thrown while
 * building are caught per call, so the two methods stay independent.
 */
package com.taltalia.mobile.platform.template.api;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.JsonBodyBuilder;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateCenterResponse;

import com.taltalia.mobile.platform.util.AppLogger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Same pattern as TemplateRequests, but against TemplateVivaApi. Calls never throw: failures are
 * logged under tag "b" and returned through Observable.U.
 */
public class TemplateVivaRequests{

    /**
     * Log prefix "b", which sets these entries apart from the "a" prefix of TemplateRequests under
     * the shared AppHttpCore tag.
     */
    private static final String TAG = "b";

    /**
     * 获取精选分组的多个模版详细信息
     */
    public static Observable<SpecificTemplateGroupResponse> fetchSpecificSizeTemplateGroupV2(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getSpecificSizeTemplateGroupV2->content=" + jSONObject);
        try {
            // The path carries V2 while the proxy method getSpecificSizeTemplateGroup does not;
            // only the path string reaches ApiClientFactory and JsonBodyBuilder.
            return ApiClientFactory.createApi(TemplateVivaApi.class, "api/rest/tc/getSpecificSizeTemplateGroupV2").getSpecificSizeTemplateGroup(JsonBodyBuilder.build("api/rest/tc/getSpecificSizeTemplateGroupV2", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getSpecificSizeTemplateGroupV2->e=" + e.getMessage(),e);
           return Observable.error(e);
        }
    }

    /**
     * 获取模板中心基本信息
     */
    public static Observable<TemplateCenterResponse> fetchTemplateGroupListByModel(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->/api/rest/tc/getTemplateGroupListByModel->content=" + jSONObject);
        try {
            // The stream type comes from getTemplateCenter, so it emits TemplateCenterResponse
            // even though the path names a group list by model.
            return ApiClientFactory.createApi(TemplateVivaApi.class, "/api/rest/tc/getTemplateGroupListByModel").getTemplateCenter(JsonBodyBuilder.build("/api/rest/tc/getTemplateGroupListByModel", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->/api/rest/tc/getTemplateGroupListByModel->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
