/*
 * Declares the Retrofit endpoints of the support service, each path resolved against the base URL
 * of the Retrofit instance that creates it. The GET calls take the whole query as a map with
 * encoded = true, so Retrofit adds names and values unchanged instead of percent-encoding them
 * again. Every call returns an RxJava Single that sends the request when subscribed and emits one
 * parsed body or an error.
 */
package com.taltalia.myeditor.app.api;

import com.taltalia.myeditor.app.api.model.AppPopupInfoResult;
import com.taltalia.myeditor.app.api.model.AppVersionInfo;
import com.taltalia.myeditor.app.api.model.FeatureRequestResult;
import com.taltalia.myeditor.app.api.model.SnsConfigResult;
import com.taltalia.myeditor.app.api.model.SplashRequestResult;
import com.taltalia.myeditor.router.banner.BannerResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

public interface SupportAPI {
    @GET("configuration")
    Single<JsonObject> getConfiguration(@QueryMap(encoded = true) Map<String, String> body);

    @GET("sa")
    Single<AppVersionInfo> getApkVersion(@QueryMap(encoded = true) Map<String, String> body);

    @GET("sj")
    Single<JsonObject> getLocationInfo(@QueryMap(encoded = true) Map<String, String> body);

    @GET("st")
    Single<JsonObject> getEngineInfo(@QueryMap(encoded = true) Map<String, String> body);

    @GET("sq")
    Single<FeatureRequestResult> getFeatureConfigure(@QueryMap(encoded = true) Map<String, String> body);

    @GET("sv")
    Single<List<AppPopupInfoResult>> getPopupInfo(@QueryMap(encoded = true) Map<String, String> body);

    @GET("su")
    Single<List<SnsConfigResult>> getSnsConfig(@QueryMap(encoded = true) Map<String, String> body);

    /**
     * The two POST calls send a ready-made RequestBody instead of a query map; SupportApiClient
     * builds it with SignedRequests.
     */
    @POST("sw")
    Single<JsonObject> getIMToken(@retrofit2.http.Body RequestBody body);

    @POST("so")
    Single<JsonObject> checkSensitiveInfo(@retrofit2.http.Body RequestBody body);

    @GET("si")
    Single<List<SplashRequestResult>> getSplashInfo(@QueryMap(encoded = true) Map<String, String> body);

    @GET("sh")
    Single<JsonObject> getSnsInfoList(@QueryMap(encoded = true) Map<String, String> body);

    @GET("yx")
    Single<List<BannerResult>> getBannerConfig(@QueryMap(encoded = true) Map<String, String> body);

    @GET("uploadfilerecord")
    Single<JsonObject> recordUploadErrFileInfo(@QueryMap(encoded = true) Map<String, String> body);
}
