package com.taltalia.mobile.platform.template.api;

import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateCenterResponse;

import peltevo.annotations.f;

import peltevo.annotations.u;

import io.rxcore.q;

import java.util.Map;

public interface TemplateVivaApi {
    @f("api/rest/tc/getSpecificSizeTemplateGroupV2")
    q<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroup(@u Map<String, Object> params);

    /**
     * The doubled parentheses are plain Java grouping; the annotation still gets a single string.
     */
    @f(("/api/rest/tc/getTemplateGroupListByModel"))
    q<TemplateCenterResponse> getTemplateCenter(@u Map<String, Object> params);
}
