/*
 * Turns each template endpoint into one static call that returns an RxJava stream. Every call
 * takes the same path: it logs the request JSON at debug level, gets a TemplateApi proxy from
 * ApiClientFactory for the endpoint path, and builds the request body from that same path string.
 * It then calls the matching TemplateApi method and moves the subscription onto the io scheduler.
 * The calls share no state beyond the TAG constant, so they can be made in any order.
 */
package com.taltalia.mobile.platform.template.api;

import android.text.TextUtils;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.JsonBodyBuilder;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.template.api.model.AudioClassListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoClassListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoListWithFuzzyMatchResponse;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateInfoV2Response;
import com.taltalia.mobile.platform.template.api.model.TemplateByTTidResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateSearchKeyResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateSearchResponse1;

import com.taltalia.mobile.platform.util.AppLogger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import java.util.List;

import org.json.JSONObject;

/**
 * Static wrappers, one per template endpoint. Each builds its API and its JSON body from the same
 * path and never throws: any exception is logged and handed back through Observable.U (Single.W for the
 * class-list call).
 */
public class TemplateRequests {

    /**
     * Prefix put in front of every log message of this class, after the shared AppHttpCore tag, so
     * these entries can be told apart from those of TemplateVivaRequests, which uses "b".
     */
    private static final String TAG = "a";

    /**
     * 获取精推分组多个模版信息集合
     */
    public static Observable<SpecificTemplateInfoV2Response> fetchSpecificTemplateInfoV2(JSONObject jSONObject) {
        // The JSON is logged before anything is built, so the payload still shows in the log when
        // building the call fails below.
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getSpecificTemplateInfoV2->content=" + jSONObject);
        try {
            // subscribeOn(io) only sets where the request runs once something subscribes; results
            // arrive on that io thread too unless the caller adds observeOn. The false flag is
            // handed to JsonBodyBuilder unchanged.
            return ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc/getSpecificTemplateInfoV2").getSpecificTemplateInfoV2(JsonBodyBuilder.build("api/rest/tc/getSpecificTemplateInfoV2", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getSpecificTemplateInfoV2->e=" + e.getMessage(), e);
            // Only exceptions thrown at once while creating the proxy or the body reach this
            // catch; network and parsing errors come later through the returned stream itself.
            return Observable.error(e);
        }
    }

    /**
     * 获取精品模版多组信息的集合
     */
    public static Observable<TemplateGroupListResponse> fetchTemplateGroupListV2(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getTemplateGroupListV2->content=" + jSONObject);
        try {
            // The path ends in V2 while the proxy method is getTemplateGroupList; only the path
            // string goes to ApiClientFactory and JsonBodyBuilder.
            return ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc/getTemplateGroupListV2").getTemplateGroupList(JsonBodyBuilder.build("api/rest/tc/getTemplateGroupListV2", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getTemplateGroupListV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取精选分组的多个模版详细信息
     */
    public static Observable<SpecificTemplateGroupResponse> fetchSpecificTemplateGroupV2(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getSpecificTemplateGroupV2->content=" + jSONObject);
        try {
            // Same flow again; here the proxy method getSpecificTemplateGroup drops the V2 that
            // the path carries.
            return ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc/getSpecificTemplateGroupV2").getSpecificTemplateGroup(JsonBodyBuilder.build("api/rest/tc/getSpecificTemplateGroupV2", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getSpecificTemplateGroupV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取模板音乐的多个分类信息集合列表
     */
    public static Observable<AudioClassListResponse> fetchAudioClassList(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getAudioClassList->content=" + jSONObject);
        try {
            return ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc/getAudioClassList").getAudioClassList(JsonBodyBuilder.build("api/rest/tc/getAudioClassList", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getAudioClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取一组音乐信息的集合
     */
    public static Observable<AudioInfoClassListResponse> fetchAudioInfoClassList(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getAudioInfoClassList->content=" + jSONObject);
        try {
            return ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc/getAudioInfoClassList").getAudioInfoClassList(JsonBodyBuilder.build("api/rest/tc/getAudioInfoClassList", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getAudioInfoClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取多个类别的模版信息
     *
     * @param jSONObject   获取模版基本参数
     * @param requestParam 获取模版高级参数
     * @param baseUrl      为空时使用默认地址, 否则请求该地址下的搜索接口
     */
    public static Single<TemplateSearchResponse1> fetchTemplateClassList(JSONObject jSONObject, RequestParams requestParam, String baseUrl) {
        // Only jSONObject is logged; requestParam and baseUrl do not appear in this line.
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getTemplateClassList->content=" + jSONObject);
        try {
            TemplateApi templateApi = ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc/getTemplateClassList");
            // Unlike the other calls, the body comes from RequestBodyBuilder, which also gets
            // requestParam, so the extra parameters travel in the same body as the JSON.
            RequestBody searchBody = RequestBodyBuilder.build("api/rest/tc/getTemplateClassList", jSONObject, requestParam);
            // TextUtils.isEmpty treats null and "" alike, and both pick the default searchTemplate
            // overload. Otherwise the country search path is joined on, adding a slash only when
            // baseUrl lacks a trailing one: "svc" and "svc/" both give
            // "svc/api/rest/tc/audio/country/search". In both branches the body was built with the
            // getTemplateClassList path.
            Single<TemplateSearchResponse1> api = TextUtils.isEmpty(baseUrl) ? templateApi.searchTemplate(searchBody) : templateApi.searchTemplate(baseUrl.endsWith("/") ? baseUrl + "api/rest/tc/audio/country/search" : baseUrl + "/" + "api/rest/tc/audio/country/search", searchBody);
            return api.subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getTemplateClassList->e=" + e.getMessage(), e);
            // Single.error rather than Observable.error, to match the Single this endpoint
            // returns.
            return Single.error(e);
        }
    }

    /**
     * 获取多个tid的模版信息
     */
    public static Observable<TemplateByTTidResponse> fetchTemplatesByTtids(List<String> ttids) {
        // Here the body is put together from the ids, not handed in by the caller.
        JSONObject jSONObject = new JSONObject();
        try {
            StringBuilder tempBuffer = new StringBuilder();
            int i = 0;
            // Joins the ids with commas and no separator after the last one. For [t1, t2, t3], i
            // runs 0, 1, 2 and appends "t1,", "t2,", then "t3", because i equals size - 1 only at
            // the last element. Order and duplicates are kept, an empty list gives "", and a null
            // element is written as "null".
            for (String ttid : ttids) {
                tempBuffer.append(i == ttids.size() - 1 ? ttid : ttid + ",");
                i++;
            }
            jSONObject.put("ttids", tempBuffer.toString());
        } catch (Exception e) {
            // A null list fails at the loop with NullPointerException and ends up here; unlike the
            // catch below, this path returns the error without logging it.
            return Observable.error(e);
        }
        AppLogger.d("AppHttpCore", TAG + "->/api/rest/tc/getTemplateByTtid->content=" + jSONObject);
        try {
            // This path begins with a slash, unlike most in this class; the same string goes to
            // createApi and to JsonBodyBuilder.
            return ApiClientFactory.createApi(TemplateApi.class, "/api/rest/tc/getTemplateByTtid").getTemplateByTtid(JsonBodyBuilder.build("/api/rest/tc/getTemplateByTtid", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->/api/rest/tc/getTemplateByTtid->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 模糊搜索音乐关键词
     */
    public static Observable<AudioInfoListWithFuzzyMatchResponse> fetchAudioInfoListWithFuzzyMatch(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->api/rest/tc/getAudioInfoListWithFuzzyMatch->content=" + jSONObject);
        try {
            return ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc/getAudioInfoListWithFuzzyMatch").getAudioInfoListWithFuzzyMatch(JsonBodyBuilder.build("api/rest/tc/getAudioInfoListWithFuzzyMatch", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->api/rest/tc/getAudioInfoListWithFuzzyMatch->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取模板搜索关键词
     */
    public static Observable<TemplateSearchKeyResponse> fetchSearchKeyword(JSONObject jSONObject) {
        AppLogger.d("AppHttpCore", TAG + "->/api/rest/tc/getSearchKeyword->content=" + jSONObject);
        try {
            return ApiClientFactory.createApi(TemplateApi.class, "/api/rest/tc/getSearchKeyword").getSearchKeyWord(JsonBodyBuilder.build("/api/rest/tc/getSearchKeyword", jSONObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("AppHttpCore", TAG + "->/api/rest/tc/getSearchKeyword->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
