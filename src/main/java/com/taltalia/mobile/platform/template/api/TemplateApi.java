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

import peltevo.annotations.f;

import peltevo.annotations.o;

import peltevo.annotations.a_2;

import peltevo.annotations.u;

import io.rxcore.q;
import io.rxcore.x;

import java.util.Map;

import nethttp.ab;

public interface TemplateApi {

    @f("/api/rest/tc/getSearchKeyword")
    q<TemplateSearchKeyResponse> getSearchKeyWord(@u Map<String, Object> params);

    /**
     * searchTemplate has three overloads; a call with a single null argument is ambiguous between
     * the Map and ab versions and will not compile.
     */
    @f("/api/rest/tc/searchTemplate")
    q<TemplateSearchResponse> searchTemplate(@u Map<String, Object> params);

    // 获取组的数据
    @f("api/rest/tc/getTemplateGroupListV2")
    q<TemplateGroupListResponse> getTemplateGroupList(@u Map<String, Object> params);

    // 通过组获取里面的模板
    @f("api/rest/tc/getTemplateInfoListV3")
    q<TemplateInfoListV3Response> getTemplateInfoListV3(@u Map<String, Object> params);

    @f("api/rest/tc/getTemplateRollList")
    q<TemplateRollListResponse> getTemplateRollList(@u Map<String, Object> params);

    // 校验模板是否有被更新
    @f("/api/rest/tc/getTemplateGroupNewCount")
    q<TemplateGroupNewCountResp> getTemplateGroupNewCount(@u Map<String, Object> params);

    /**
     * The V2 and older calls both stay; each returns its own response class, so they are not
     * interchangeable.
     */
    @f("api/rest/tc/getSpecificTemplateGroupV2")
    q<SpecificTemplateGroupResponse> getSpecificTemplateGroup(@u Map<String, Object> params);

    @f("api/rest/tc/getSpecificTemplateInfoV2")
    q<SpecificTemplateInfoV2Response> getSpecificTemplateInfoV2(@u Map<String, Object> params);

    @f("api/rest/tc/getSpecificTemplateInfo")
    q<SpecificTemplateInfoResponse> getSpecificTemplateInfo(@u Map<String, Object> params);

    @f("api/rest/tc/getSpecificTemplateRoll")
    q<SpecificTemplateRollResponse> getSpecificTemplateRoll(@u Map<String, Object> params);

    @f("api/rest/tc/getTemplateClassList")
    q<TemplateClassListResponse> getTemplateClassList(@u Map<String, Object> params);

    @f("api/rest/tc/getAudioClassList")
    q<AudioClassListResponse> getAudioClassList(@u Map<String, Object> params);

    @f("api/rest/tc/getAudioInfoClassList")
    q<AudioInfoClassListResponse> getAudioInfoClassList(@u Map<String, Object> params);

    @f("api/rest/tc/getAudioInfoList")
    q<AudioInfoListResponse> getAudioInfoList(@u Map<String, Object> params);

    @f("api/rest/tc/getAudioInfoRecommendList")
    q<AudioInfoRecommendListResponse> getAudioInfoRecommendList(@u Map<String, Object> params);

    @f("api/rest/tc/getAudioInfoListWithFuzzyMatch")
    q<AudioInfoListWithFuzzyMatchResponse> getAudioInfoListWithFuzzyMatch(@u Map<String, Object> params);

    @f("/api/rest/tc/getCustomCaptions")
    q<CustomCaptionsResp> getCustomCaptions(@u Map<String, Object> params);

    @f("/api/rest/tc/getTemplateByTtid")
    q<TemplateByTTidResponse> getTemplateByTtid(@u Map<String, Object> params);


    /**
     * 音乐国外版本
     */
    @o("api/rest/tc/audio/country/search")
    x<TemplateSearchResponse1> searchTemplate(@a_2 ab params);

    /**
     * The only method here with no path in its annotation; like the other ab search overload it
     * returns x rather than q.
     */
    @o
    x<TemplateSearchResponse1> searchTemplate(@peltevo.b.x String category, @a_2 ab params);

    /**
     * The only q call here that takes an ab body rather than a Map.
     */
    @o("/api/rest/tc/updateAudioInfoById")
    q<UpdateAudioResponse> updateAudioInfoById(@a_2 ab params);
}
