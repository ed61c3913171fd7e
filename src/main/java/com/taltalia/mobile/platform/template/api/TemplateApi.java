/*
 * Retrofit interface for the template and audio service: most calls are GETs whose query string is
 * built from a caller's map and returned as an Observable, while two searchTemplate overloads and
 * updateAudioInfoById POST a prepared body. Each call is cold, sending its request when subscribed
 * and again on every new subscription. Some paths have a leading slash and some do not, which
 * changes how they resolve against the base URL.
 */
package com.taltalia.mobile.platform.template.api;

import com.taltalia.mobile.platform.template.api.model.AudioClassListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoClassListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoListWithFuzzyMatchResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoRecommendListResponse;
import com.taltalia.mobile.platform.template.api.model.CustomCaptionsResp;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateInfoResponse;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateInfoV2Response;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateRollResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateByTTidResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateClassListResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupNewCountResp;
import com.taltalia.mobile.platform.template.api.model.TemplateInfoListV3Response;
import com.taltalia.mobile.platform.template.api.model.TemplateRollListResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateSearchKeyResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateSearchResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateSearchResponse1;
import com.taltalia.mobile.platform.template.api.model.UpdateAudioResponse;

import retrofit2.http.GET;

import retrofit2.http.POST;

import retrofit2.http.Body;

import retrofit2.http.QueryMap;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Retrofit parses each Method separately, so the three searchTemplate overloads coexist and the
 * argument types alone choose the endpoint.
 */
public interface TemplateApi {

    /**
     * Each map entry becomes one query parameter, with its value turned into text by Retrofit's
     * string conversion; a null key or value makes Retrofit throw instead of sending.
     */
    @GET("/api/rest/tc/getSearchKeyword")
    Observable<TemplateSearchKeyResponse> getSearchKeyWord(@QueryMap Map<String, Object> params);

    /**
     * Takes a Map, so it is the GET search; a RequestBody argument selects the POST overloads
     * further down instead.
     */
    @GET("/api/rest/tc/searchTemplate")
    Observable<TemplateSearchResponse> searchTemplate(@QueryMap Map<String, Object> params);

    // 获取组的数据
    @GET("api/rest/tc/getTemplateGroupListV2")
    Observable<TemplateGroupListResponse> getTemplateGroupList(@QueryMap Map<String, Object> params);

    // 通过组获取里面的模板
    @GET("api/rest/tc/getTemplateInfoListV3")
    Observable<TemplateInfoListV3Response> getTemplateInfoListV3(@QueryMap Map<String, Object> params);

    /**
     * With a base URL whose path is /v1/, this relative path resolves to
     * /v1/api/rest/tc/getTemplateRollList, while a leading-slash path such as getSearchKeyword
     * resolves to /api/rest/tc/getSearchKeyword and drops /v1/.
     */
    @GET("api/rest/tc/getTemplateRollList")
    Observable<TemplateRollListResponse> getTemplateRollList(@QueryMap Map<String, Object> params);

    // 校验模板是否有被更新
    @GET("/api/rest/tc/getTemplateGroupNewCount")
    Observable<TemplateGroupNewCountResp> getTemplateGroupNewCount(@QueryMap Map<String, Object> params);

    /**
     * Returns the same SpecificTemplateGroupResponse type as
     * TemplateVivaApi.getSpecificSizeTemplateGroup, so both group endpoints share one parsed
     * shape.
     */
    @GET("api/rest/tc/getSpecificTemplateGroupV2")
    Observable<SpecificTemplateGroupResponse> getSpecificTemplateGroup(@QueryMap Map<String, Object> params);

    /**
     * The V2 and plain specific-info calls parse into different response types, so switching a
     * caller between them changes the object it receives.
     */
    @GET("api/rest/tc/getSpecificTemplateInfoV2")
    Observable<SpecificTemplateInfoV2Response> getSpecificTemplateInfoV2(@QueryMap Map<String, Object> params);

    @GET("api/rest/tc/getSpecificTemplateInfo")
    Observable<SpecificTemplateInfoResponse> getSpecificTemplateInfo(@QueryMap Map<String, Object> params);

    @GET("api/rest/tc/getSpecificTemplateRoll")
    Observable<SpecificTemplateRollResponse> getSpecificTemplateRoll(@QueryMap Map<String, Object> params);

    @GET("api/rest/tc/getTemplateClassList")
    Observable<TemplateClassListResponse> getTemplateClassList(@QueryMap Map<String, Object> params);

    /**
     * The audio calls from here through the fuzzy-match search keep the map-in, Observable-out
     * shape of the template calls and differ only in path and response type.
     */
    @GET("api/rest/tc/getAudioClassList")
    Observable<AudioClassListResponse> getAudioClassList(@QueryMap Map<String, Object> params);

    @GET("api/rest/tc/getAudioInfoClassList")
    Observable<AudioInfoClassListResponse> getAudioInfoClassList(@QueryMap Map<String, Object> params);

    @GET("api/rest/tc/getAudioInfoList")
    Observable<AudioInfoListResponse> getAudioInfoList(@QueryMap Map<String, Object> params);

    @GET("api/rest/tc/getAudioInfoRecommendList")
    Observable<AudioInfoRecommendListResponse> getAudioInfoRecommendList(@QueryMap Map<String, Object> params);

    @GET("api/rest/tc/getAudioInfoListWithFuzzyMatch")
    Observable<AudioInfoListWithFuzzyMatchResponse> getAudioInfoListWithFuzzyMatch(@QueryMap Map<String, Object> params);

    /**
     * Leading slash, so this resolves from the host root whatever path the base URL has.
     */
    @GET("/api/rest/tc/getCustomCaptions")
    Observable<CustomCaptionsResp> getCustomCaptions(@QueryMap Map<String, Object> params);

    /**
     * Filtering is carried only by map entries, so a key the caller leaves out is simply absent
     * from the URL rather than rejected.
     */
    @GET("/api/rest/tc/getTemplateByTtid")
    Observable<TemplateByTTidResponse> getTemplateByTtid(@QueryMap Map<String, Object> params);


    /**
     * 音乐国外版本
     */
    @POST("api/rest/tc/audio/country/search")
    Single<TemplateSearchResponse1> searchTemplate(@Body RequestBody params);

    /**
     * The only method here with no path in its annotation; like the other ab search overload it
     * returns x rather than Observable.
     */
    @POST
    Single<TemplateSearchResponse1> searchTemplate(@retrofit2.http.Url String category, @Body RequestBody params);

    /**
     * Under the RxJava2 adapter a non-2xx reply reaches onError as an HttpException instead of a
     * parsed UpdateAudioResponse, so subscribers read fields only on success.
     */
    @POST("/api/rest/tc/updateAudioInfoById")
    Observable<UpdateAudioResponse> updateAudioInfoById(@Body RequestBody params);
}
