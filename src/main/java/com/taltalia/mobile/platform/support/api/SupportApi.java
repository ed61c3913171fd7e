package com.taltalia.mobile.platform.support.api;

import com.taltalia.mobile.platform.support.api.model.AlgoModelResponse;
import com.taltalia.mobile.platform.support.api.model.AppConfigResponse;
import com.taltalia.mobile.platform.support.api.model.AppContentResponse;
import com.taltalia.mobile.platform.support.api.model.AppDialogResponse;
import com.taltalia.mobile.platform.support.api.model.AppInfoResponse;
import com.taltalia.mobile.platform.support.api.model.BannerConfig;
import com.taltalia.mobile.platform.support.api.model.HDConfigResponse;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.mobile.platform.support.api.model.brand.AppBrand;

import peltevo.annotations.a_2;
import peltevo.annotations.o;

import io.rxcore.q;
import io.rxcore.x;

import nethttp.ab;

/**
 * Endpoints of the support service. Each path must stay identical to the path SupportApiClient
 * passes to createService and buildRequestBody for the same call. queryElement alone returns x,
 * not q, so its wrapper in SupportApiClient ends with i and x.W instead of f and q.U.
 */
public interface SupportApi {

    /**
     * app 信息接口
     */
    @o("/api/rest/support/versionInfo/queryAppInfo")
    q<AppInfoResponse> queryAppInfo(@a_2 ab req);

    /**
     * 获取 banner 配置接口
     */
    @o("/api/rest/support/appConfig/queryBanner")
    q<BannerConfig> appBanner(@a_2 ab req);

    /**
     * 获取效能配置数据。
     */
    @o("/api/rest/support/efficacy/queryEfficacy")
    q<AppConfigResponse> appConfig(@a_2 ab req);

    /**
     * 查询算法模型
     */
    @o("/api/rest/support/algoModel/query")
    q<AlgoModelResponse> queryAlgoModel(@a_2 ab req);

    /**
     * 查询品牌设置配置信息。
     */
    @o("/api/rest/support/appConfig/queryBrand")
    q<AppBrand> appBrand(@a_2 ab req);

    /**
     * 查询appDialog信息。
     */
    @o("/api/rest/support/appConfig/queryDialog")
    q<AppDialogResponse> queryAppDialog(@a_2 ab req);

    /**
     * 查询app content
     */
    @o("/api/rest/support/content/release")
    q<AppContentResponse> queryAppContent(@a_2 ab req);

    /**
     * 查询HDConfig 开关信息
     */
    @o("/api/rest/support/appConfig/queryHdConfig")
    q<HDConfigResponse> queryHdConfig(@a_2 ab req);

    /**
     * 查询页面元素配置数据。
     */
    @o("/api/rest/support/app_page_info/query_element")
    x<PageElementResp> queryElement(@a_2 ab req);

}
