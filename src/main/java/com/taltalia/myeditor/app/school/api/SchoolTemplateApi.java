package com.taltalia.myeditor.app.school.api;

import com.taltalia.myeditor.app.push.api.model.CommonResponseResult;
import com.taltalia.myeditor.app.school.api.model.TemplateInfo;
import com.taltalia.myeditor.app.school.api.model.TemplateListResult;
import com.taltalia.myeditor.app.school.api.model.VideoLabelInfoResult;

import peltevo.annotations.o;

import io.rxcore.x;

import nethttp.ab;

/**
 * Each call posts a prebuilt request body. Paths have no leading slash, so they are appended to
 * the client's base path.
 */
public interface SchoolTemplateApi {
    @o("getTemplateList")
    x<CommonResponseResult<TemplateListResult>> getTemplateList(@peltevo.b.a_2 ab param);

    @o("getTemplateInfo")
    x<CommonResponseResult<TemplateInfo>> getTemplateInfo(@peltevo.b.a_2 ab param);

    @o("getLabelList")
    x<CommonResponseResult<VideoLabelInfoResult>> getLabelList(@peltevo.b.a_2 ab param);

    /**
     * Returns the same result shape as getTemplateList.
     */
    @o("getRecommendTemplate")
    x<CommonResponseResult<TemplateListResult>> getRecommendTemplateList(@peltevo.b.a_2 ab param);
}
