/*
 * Declares the RxJava calls the template centre makes to its server for categories, scene,
 * package, push and roll templates, downloads, audio lists and search, and an audio download-count
 * update. Every call except the last takes a map of string parameters marked with a decode option.
 * Four of them also carry a Retrofit GET path and pass that map as an already-encoded query map.
 * Calls typed with Response hand back status, headers and body together; the others emit only the
 * parsed body.
 */
package com.taltalia.myeditor.template.data.api;

import com.taltalia.myeditor.template.data.api.model.SearchAudioInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategoryList;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfoList;
import com.taltalia.myeditor.template.data.api.model.TemplateCategoryInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateDownloadInfo;
import com.taltalia.myeditor.template.data.api.model.TemplatePackageInfoList;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseList;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseRoll;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseScene;
import com.taltalia.myeditor.template.data.api.model.TemplateSceneTemplateList;

import peltevo.annotations.MethodText;
import peltevo.annotations.MethodTitle;
import peltevo.annotations.ParamDecodeOption;
import peltevo.annotations.ParamMarker;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

public interface TemplateApi {

    /** The template centre's server folder; each request below is PATH + its method text. */
    String PATH = "api/rest/tc/";

    /**
     * Wrapping the list in Response lets the caller read the status code and error body itself, so
     * a non-2xx reply still arrives as a value rather than an error.
     */
    @MethodText("ta")
    Single<Response<List<TemplateCategoryInfo>>> getTemplateCategoryList(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("ti")
    Single<Response<TemplateSceneTemplateList>> getSpecifiedCategorySceneTemplateList(@ParamDecodeOption(dec = true) Map<String, String> params);

    /**
     * With encoded = true Retrofit appends the map's keys and values as they are, without
     * percent-encoding them, so callers must pass values that are already URL-safe; a raw space or
     * & in a value would break the query string.
     */
    @MethodText("tu") @GET(PATH + "tu")
    Single<Response<TemplateResponseList>> getSpecifiedPackageTemplateList(@ParamDecodeOption(dec = true) @QueryMap(encoded = true) Map<String, String> params);

    /**
     * Unlike its neighbours this returns the body list without a Response wrapper, so under
     * Retrofit's RxJava adapter a non-2xx reply reaches the subscriber as an error on the Single.
     */
    @MethodText("tb") @GET(PATH + "tb")
    Single<List<TemplateResponseInfo>> getSpecifiedTemplateList(@ParamDecodeOption(dec = true) @QueryMap(encoded = true) Map<String, String> params);

    @MethodText("tr")
    Single<Response<TemplateResponseList>> getSpecifiedCategoryPushTemplateList(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("tg") @GET(PATH + "tg")
    Single<Response<TemplateResponseInfo>> getSpecifiedCategoryTemplate(@ParamDecodeOption(dec = true) @QueryMap(encoded = true) Map<String, String> params);

    @MethodText("th")
    Single<Response<TemplateResponseScene>> getSpecifiedCategoryScene(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("tz")
    Single<List<TemplateResponseRoll>> getSpecifiedCategoryTemplateRoll(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("tza")
    Single<Response<TemplateResponseRoll>> getSpecifiedCategoryRollTemplate(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("ts") @GET(PATH + "ts")
    Single<Response<TemplatePackageInfoList>> getTemplatePackageList(@ParamDecodeOption(dec = true) @QueryMap(encoded = true) Map<String, String> params);

    @MethodText("tc")
    Single<TemplateDownloadInfo> getTemplateDownloadInfo(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("taa")
    Single<Response<TemplateAudioCategoryList>> getAudioCategoryList(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("tab")
    Single<Response<TemplateAudioInfoList>> getSpecifiedCategoryAudioList(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("tac")
    Single<Response<TemplateAudioInfoList>> getRecommendAudioList(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("td")
    Single<Response<String>> confirmTemplateDownload(@ParamDecodeOption(dec = true) Map<String, String> params);

    @MethodText("searchaudio")
    Single<Response<List<SearchAudioInfo>>> searchAudio(@ParamDecodeOption(dec = true) Map<String, String> params);

    /**
     * The only call tagged with a title instead of a method text and given a request body instead
     * of a parameter map; its reply is left as an untyped Gson JsonObject for the caller to read.
     */
    @MethodTitle("updateAudioInfoDownCount")
    Single<JsonObject> updateAudioDownCount(@ParamMarker RequestBody projectNameEvent);

}
