/*
 * Retrofit interface for project templates: four POST calls, each sending a caller-built
 * RequestBody and returning an Observable that issues its request on subscription. They fetch the
 * category list, a template list, one template, and the latest tab update status.
 */
package com.taltalia.mobile.platform.template.api;

import com.taltalia.mobile.platform.template.api.model.ProjectTemplateCategoryResponse;
import com.taltalia.mobile.platform.template.api.model.ProjectTemplateItem;
import com.taltalia.mobile.platform.template.api.model.ProjectUpdateStatus;
import com.taltalia.mobile.platform.template.api.model.SpecificProjectTemplateGroupResponse;

import retrofit2.http.POST;

import retrofit2.http.Body;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface ProjectTemplateApi {

    /**
     * A RequestBody parameter is sent as given, with no converter, so its content type and
     * encoding are set by the caller.
     */
    @POST("/api/rest/sc/vcc/getTemplateClassificationList")
    Observable<ProjectTemplateCategoryResponse> getTemplateCenterCategory(@Body RequestBody params);

    @POST("/api/rest/sc/vcc/getProjectTemplateList")
    Observable<SpecificProjectTemplateGroupResponse> getTemplateCenterSpecific(@Body RequestBody params);

    /**
     * Retrofit hands the full parameterized return type to the converter, so the type argument of
     * ProjectTemplateItem is not erased.
     */
    @POST("/api/rest/sc/vcc/getProjectTemplateById")
    Observable<ProjectTemplateItem<SpecificProjectTemplateGroupResponse.DataBean.Data>> getTemplateData(@Body RequestBody params);

    @POST("/api/rest/sc/vcc/getLatestClassificationTabList")
    Observable<ProjectTemplateItem<ProjectUpdateStatus>> getTemplateUpdateStatus(@Body RequestBody params);
}
