package com.taltalia.mobile.platform.template.api;

import com.taltalia.mobile.platform.template.api.model.ProjectTemplateCategoryResponse;
import com.taltalia.mobile.platform.template.api.model.ProjectTemplateItem;
import com.taltalia.mobile.platform.template.api.model.ProjectUpdateStatus;
import com.taltalia.mobile.platform.template.api.model.SpecificProjectTemplateGroupResponse;

import peltevo.annotations.o;

import peltevo.annotations.a_2;

import io.rxcore.q;

import nethttp.ab;

public interface ProjectTemplateApi {

    @o("/api/rest/sc/vcc/getTemplateClassificationList")
    q<ProjectTemplateCategoryResponse> getTemplateCenterCategory(@a_2 ab params);

    @o("/api/rest/sc/vcc/getProjectTemplateList")
    q<SpecificProjectTemplateGroupResponse> getTemplateCenterSpecific(@a_2 ab params);

    /**
     * The type argument reuses the template list's element class, so changing
     * SpecificProjectTemplateGroupResponse.DataBean.Data changes what this call parses.
     */
    @o("/api/rest/sc/vcc/getProjectTemplateById")
    q<ProjectTemplateItem<SpecificProjectTemplateGroupResponse.DataBean.Data>> getTemplateData(@a_2 ab params);

    /**
     * Uses the same ProjectTemplateItem wrapper, with ProjectUpdateStatus as the payload.
     */
    @o("/api/rest/sc/vcc/getLatestClassificationTabList")
    q<ProjectTemplateItem<ProjectUpdateStatus>> getTemplateUpdateStatus(@a_2 ab params);
}
