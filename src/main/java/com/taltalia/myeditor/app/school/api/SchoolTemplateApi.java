/*
 * Declares four POST endpoints for templates and labels. The paths are relative, so Retrofit
 * resolves them against the base URL of whichever instance builds the proxy. Each endpoint takes a
 * prebuilt request body and yields the common response wrapper.
 */
package com.taltalia.myeditor.app.school.api;

import com.taltalia.myeditor.app.push.api.model.CommonResponseResult;
import com.taltalia.myeditor.app.school.api.model.TemplateInfo;
import com.taltalia.myeditor.app.school.api.model.TemplateListResult;
import com.taltalia.myeditor.app.school.api.model.VideoLabelInfoResult;

import retrofit2.http.POST;

import io.reactivex.Single;

import okhttp3.RequestBody;

public interface SchoolTemplateApi {
    @POST("getTemplateList")
    Single<CommonResponseResult<TemplateListResult>> getTemplateList(@retrofit2.http.Body RequestBody param);

    @POST("getTemplateInfo")
    Single<CommonResponseResult<TemplateInfo>> getTemplateInfo(@retrofit2.http.Body RequestBody param);

    @POST("getLabelList")
    Single<CommonResponseResult<VideoLabelInfoResult>> getLabelList(@retrofit2.http.Body RequestBody param);

    /**
     * Shares TemplateListResult with getTemplateList, so both lists parse into the same shape.
     */
    @POST("getRecommendTemplate")
    Single<CommonResponseResult<TemplateListResult>> getRecommendTemplateList(@retrofit2.http.Body RequestBody param);
}
