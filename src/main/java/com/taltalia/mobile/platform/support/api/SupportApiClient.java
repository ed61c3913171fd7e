/*
 * Builds a JSON body from the caller's arguments for five support endpoints, passes the same path
 * to ApiClientFactory.createService and RequestBodyBuilder.buildRequestBody, then invokes the
 * matching SupportApi method. Every returned stream subscribes on the RxJava io scheduler, and
 * nothing here sets observeOn, so callers choose where results arrive. The catch blocks only see
 * failures raised while the call is being set up; failures of the request itself reach the caller
 * later through the returned stream.
 */
package com.taltalia.mobile.platform.support.api;

import android.text.TextUtils;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.support.api.model.AppContentResponse;
import com.taltalia.mobile.platform.support.api.model.AppInfoResponse;
import com.taltalia.mobile.platform.support.api.model.BannerConfig;
import com.taltalia.mobile.platform.support.api.model.PageElementReq;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.mobile.platform.support.api.model.brand.AppBrand;
import com.taltalia.mobile.platform.util.AppLogger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers that build a JSON body for each SupportApi call. Any Exception raised while
 * building the request is caught, logged and returned through Observable.U or Single.W, so callers never see it
 * thrown.
 */
public class SupportApiClient {
    /**
     * 查询app信息
     */
    public static Observable<AppInfoResponse> fetchAppInfo(String advertiseType, String country, String language) {
        try {
            JSONObject body = new JSONObject();
            body.put("advertiseType", advertiseType);
            body.put("country", country);
            // The language argument is sent under the key lang, the same key that fetchAppBrand
            // and fetchBanner use.
            body.put("lang", language);
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/versionInfo/queryAppInfo")
                    .queryAppInfo(RequestBodyBuilder.buildRequestBody("/api/rest/support/versionInfo/queryAppInfo", body))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // An exception that reaches this point is logged with its stack trace and then handed
            // back as the stream's error instead of being rethrown.
            AppLogger.e("DemoHttpCore", "queryAppInfo->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<AppBrand> fetchAppBrand(String country, String language, String modeCode) {
        try {
            JSONObject body = new JSONObject();
            body.put("country", country);
            body.put("lang", language);
            // TextUtils.isEmpty is true for both null and "", so either one leaves modelCode out
            // of the body entirely rather than sending an empty value.
            if (!TextUtils.isEmpty(modeCode)) {
                body.put("modelCode", modeCode);
            }
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/appConfig/queryBrand")
                    .appBrand(RequestBodyBuilder.buildRequestBody("/api/rest/support/appConfig/queryBrand", body))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }

    }

    /**
     * 获取页面元素配置。
     */
    public static Single<PageElementResp> queryPageElements(PageElementReq request) {
        // A null request throws inside this try and comes back through Single.W.
        try {
            JSONObject body = new JSONObject();
            // countryCode and deliveryType are put unconditionally, while detailDelivery and
            // pageKeys below are added only when they have content.
            body.put("countryCode", request.countryCode);
            body.put("deliveryType", request.deliveryType);
            if (!TextUtils.isEmpty(request.detailDelivery)) {
                body.put("detailDelivery", request.detailDelivery);
            }
            // Example: pageKeys {"home","mine"} becomes "pageKeys":["home","mine"], in the same
            // order; a null or zero-length array leaves the key absent.
            if (request.pageKeys != null && request.pageKeys.length > 0) {
                JSONArray data = new JSONArray();
                for (String key : request.pageKeys) {
                    data.put(key);
                }
                body.put("pageKeys", data);
            }

            // queryElement is the one call here that yields a Single, so this method's catch wraps
            // the exception with Single.error rather than Observable.error.
            return ApiClientFactory.createService(SupportApi.class, "/api/rest/support/app_page_info/query_element")
                    .queryElement(RequestBodyBuilder.buildRequestBody("/api/rest/support/app_page_info/query_element", body))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "getPageElementConfig->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * 获取 banner 配置。
     */
    public static Observable<BannerConfig> fetchBanner(String country, String language, int infoType, String modeCode) {
        try {
            JSONObject body = new JSONObject();
            body.put("country", country);
            body.put("lang", language);
            // infoType is an int, so it is sent as a JSON number and, unlike modelCode, is never
            // left out of the body.
            body.put("infoType", infoType);
            if (!TextUtils.isEmpty(modeCode)) {
                body.put("modelCode", modeCode);
            }
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/appConfig/queryBanner")
                    .appBanner(RequestBodyBuilder.buildRequestBody("/api/rest/support/appConfig/queryBanner", body))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }



    /**
     * 获取app内容发布信息。
     */
    public static Observable<AppContentResponse> fetchAppContent(int type, long version) {
        try {
            JSONObject body = new JSONObject();
            // Both values are numbers, so neither key is conditional; version is put as a long, so
            // values beyond the int range are sent intact.
            body.put("type", type);
            body.put("version", version);
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/content/release")
                    .queryAppContent(RequestBodyBuilder.buildRequestBody("/api/rest/support/content/release", body))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "queryAppInfo->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
