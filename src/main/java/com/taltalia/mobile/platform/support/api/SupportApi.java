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

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

/**
 * Endpoints of the support service. Each path must stay identical to the path SupportApiClient
 * passes to createService and buildRequestBody for the same call. queryElement alone returns x,
 * not q, so its wrapper in SupportApiClient ends with i and Single.W instead of f and Observable.U.
 */
public interface SupportApi {

    /**
     * app 信息接口
     */
    @POST("/api/rest/support/versionInfo/queryAppInfo")
    Observable<AppInfoResponse> queryAppInfo(@Body RequestBody req);

    /**
     * 获取 banner 配置接口
     */
    @POST("/api/rest/support/appConfig/queryBanner")
    Observable<BannerConfig> appBanner(@Body RequestBody req);

    /**
     * 获取效能配置数据。
     */
    @POST("/api/rest/support/efficacy/queryEfficacy")
    Observable<AppConfigResponse> appConfig(@Body RequestBody req);

    /**
     * 查询算法模型
     */
    @POST("/api/rest/support/algoModel/query")
    Observable<AlgoModelResponse> queryAlgoModel(@Body RequestBody req);

    /**
     * 查询品牌设置配置信息。
     */
    @POST("/api/rest/support/appConfig/queryBrand")
    Observable<AppBrand> appBrand(@Body RequestBody req);

    /**
     * 查询appDialog信息。
     */
    @POST("/api/rest/support/appConfig/queryDialog")
    Observable<AppDialogResponse> queryAppDialog(@Body RequestBody req);

    /**
     * 查询app content
     */
    @POST("/api/rest/support/content/release")
    Observable<AppContentResponse> queryAppContent(@Body RequestBody req);

    /**
     * 查询HDConfig 开关信息
     */
    @POST("/api/rest/support/appConfig/queryHdConfig")
    Observable<HDConfigResponse> queryHdConfig(@Body RequestBody req);

    /**
     * 查询页面元素配置数据。
     */
    @POST("/api/rest/support/app_page_info/query_element")
    Single<PageElementResp> queryElement(@Body RequestBody req);

}
