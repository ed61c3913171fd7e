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

import io.rxcore.q;
import io.rxcore.x;
import io.rxcore.j.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers that build a JSON body for each SupportApi call. Any Exception raised while
 * building the request is caught, logged and returned through q.U or x.W, so callers never see it
 * thrown.
 */
public class SupportApiClient {
    /**
     * 查询app信息
     */
    public static q<AppInfoResponse> fetchAppInfo(String advertiseType, String country, String language) {
        try {
            JSONObject body = new JSONObject();
            // A null argument leaves its key out of the body, because org.json put removes the
            // mapping when the value is null.
            body.put("advertiseType", advertiseType);
            body.put("country", country);
            body.put("lang", language);
            // The path appears three times, in the @o annotation, in createService and in
            // buildRequestBody; change all of them together.
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/versionInfo/queryAppInfo")
                    .queryAppInfo(RequestBodyBuilder.buildRequestBody("/api/rest/support/versionInfo/queryAppInfo", body))
                    .f(a_2.cTx());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "queryAppInfo->e=" + e.getMessage(), e);
            return q.U(e);
        }
    }

    public static q<AppBrand> fetchAppBrand(String country, String language, String modeCode) {
        try {
            JSONObject body = new JSONObject();
            body.put("country", country);
            body.put("lang", language);
            // An empty modeCode is left out entirely, whereas an empty country or lang is still
            // sent as an empty string.
            if (!TextUtils.isEmpty(modeCode)) {
                body.put("modelCode", modeCode);
            }
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/appConfig/queryBrand")
                    .appBrand(RequestBodyBuilder.buildRequestBody("/api/rest/support/appConfig/queryBrand", body))
                    .f(a_2.cTx());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return q.U(e);
        }

    }

    /**
     * 获取页面元素配置。
     */
    public static x<PageElementResp> queryPageElements(PageElementReq request) {
        // A null request throws inside this try and comes back through x.W.
        try {
            JSONObject body = new JSONObject();
            body.put("countryCode", request.countryCode);
            body.put("deliveryType", request.deliveryType);
            if (!TextUtils.isEmpty(request.detailDelivery)) {
                body.put("detailDelivery", request.detailDelivery);
            }
            // A null or empty pageKeys omits the field rather than sending an empty array.
            if (request.pageKeys != null && request.pageKeys.length > 0) {
                JSONArray data = new JSONArray();
                for (String key : request.pageKeys) {
                    data.put(key);
                }
                body.put("pageKeys", data);
            }

            return ApiClientFactory.createService(SupportApi.class, "/api/rest/support/app_page_info/query_element")
                    .queryElement(RequestBodyBuilder.buildRequestBody("/api/rest/support/app_page_info/query_element", body))
                    .i(a_2.cTx());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "getPageElementConfig->e=" + e.getMessage(), e);
            return x.W(e);
        }
    }

    /**
     * 获取 banner 配置。
     */
    public static q<BannerConfig> fetchBanner(String country, String language, int infoType, String modeCode) {
        try {
            JSONObject body = new JSONObject();
            body.put("country", country);
            body.put("lang", language);
            body.put("infoType", infoType);
            if (!TextUtils.isEmpty(modeCode)) {
                body.put("modelCode", modeCode);
            }
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/appConfig/queryBanner")
                    .appBanner(RequestBodyBuilder.buildRequestBody("/api/rest/support/appConfig/queryBanner", body))
                    .f(a_2.cTx());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return q.U(e);
        }
    }



    /**
     * 获取app内容发布信息。
     */
    public static q<AppContentResponse> fetchAppContent(int type, long version) {
        try {
            JSONObject body = new JSONObject();
            // Both numbers are always sent; version goes in as a long, so values beyond the int
            // range keep all their digits.
            body.put("type", type);
            body.put("version", version);
            return ApiClientFactory
                    .createService(SupportApi.class, "/api/rest/support/content/release")
                    .queryAppContent(RequestBodyBuilder.buildRequestBody("/api/rest/support/content/release", body))
                    .f(a_2.cTx());
        } catch (Exception e) {
            AppLogger.e("DemoHttpCore", "queryAppInfo->e=" + e.getMessage(), e);
            return q.U(e);
        }
    }
}
