/*
 * Static entry points to the support service. Each public method starts from getAPIIns, which
 * creates a SupportAPI on the Retrofit instance for the site URL. Inside flatMap it packs its
 * arguments into a map under short keys and passes it through VideoReadyEvent.buildParams, or, for
 * the two POST calls, through SignedRequests. Except recordUploadErrFile, every method returns a
 * Single that sends nothing until the caller subscribes, on threads the caller picks. An empty
 * site URL makes each call fail without a request.
 */
package com.taltalia.myeditor.app.api;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;
import com.taltalia.myeditor.apicore.VideoReadyEvent;
import com.taltalia.myeditor.app.api.model.AppPopupInfoResult;
import com.taltalia.myeditor.app.api.model.AppVersionInfo;
import com.taltalia.myeditor.app.api.model.SnsConfigResult;
import com.taltalia.myeditor.app.api.model.SplashRequestResult;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.taltalia.myeditor.router.banner.BannerResult;

import retrofit2.Retrofit;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import com.google.gson.JsonObject;

public class SupportApiClient {

    /**
     * Fire-and-forget: it subscribes right away, runs both the subscription and the callbacks on
     * the io scheduler, ignores the response and only prints errors. The Disposable is not stored,
     * so the call cannot be cancelled.
     */
    public static void recordUploadErrFile(final Map<String, String> params) {
        getAPIIns().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<SupportAPI, SingleSource<JsonObject>>() {
                    @Override
                    public SingleSource<JsonObject> apply(SupportAPI supportAPI) throws Exception {
                        return supportAPI.recordUploadErrFileInfo(VideoReadyEvent.buildParams(params));
                    }
                }).subscribe(new SingleObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Key "a" is always "0", and versionCode is sent as decimal text, so 152 becomes "152". The
     * other arguments are stored as given, including null, since HashMap accepts null values.
     */
    public static Single<AppVersionInfo> getApkVersion(final int versionCode, final String channel,
                                                  final String versionName, final String versionTxt, final String type) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<AppVersionInfo>>() {
            @Override
            public SingleSource<AppVersionInfo> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("a", "0");
                params.put("b", channel);
                params.put("c", versionName);
                params.put("e", versionTxt);
                params.put("f", versionCode + "");
                params.put("g", type);
                return supportAPI.getApkVersion(VideoReadyEvent.buildParams(params));
            }
        });
    }

    /**
     * size goes under "b" and pageNum under "c", the reverse of the argument order. For example, a
     * pageNum of 2 with a size of 20 sends b=20 and c=2.
     */
    public static Single<JsonObject> getLocationInfo(final String keyword, final int pageNum, final int size,
                                                final String region, final String language) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<JsonObject>>() {
            @Override
            public SingleSource<JsonObject> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("a", keyword);
                params.put("b", size + "");
                params.put("c", pageNum + "");
                params.put("d", region);
                params.put("e", language);
                return supportAPI.getLocationInfo(VideoReadyEvent.buildParams(params));
            }
        });
    }

    public static Single<JsonObject> getEngineInfo(final String key, final String info) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<JsonObject>>() {
            @Override
            public SingleSource<JsonObject> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("a", key);
                params.put("b", info);
                return supportAPI.getEngineInfo(VideoReadyEvent.buildParams(params));
            }
        });
    }

    /**
     * Both values travel as query parameters of a GET, so they become part of the request URL.
     */
    public static Single<List<SnsConfigResult>> getSnsConfig(final String key, final String secret) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<List<SnsConfigResult>>>() {
            @Override
            public SingleSource<List<SnsConfigResult>> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("a", key);
                params.put("b", secret);
                return supportAPI.getSnsConfig(VideoReadyEvent.buildParams(params));
            }
        });
    }

    /**
     * The map holds Object values and is signed against the site URL plus "sw", the same path the
     * POST targets. user goes under "a" and env under "b".
     */
    public static Single<JsonObject> getImToken(final String env, final String user) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<JsonObject>>() {
            @Override
            public SingleSource<JsonObject> apply(SupportAPI supportAPI) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("a", user);
                params.put("b", env);
                return supportAPI.getIMToken(SignedRequests.buildSignedRequestFromMap(HttpUrl.get(ApiEndpoints.getInstance().getSiteUrl() + "sw"), params));
            }
        });
    }

    public static Single<JsonObject> checkSensitiveInfo(final String content,
                                                   final String info) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<JsonObject>>() {
            @Override
            public SingleSource<JsonObject> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("a", content);
                params.put("b", info);
                // The signing URL comes from getUploadUrl, while getAPIIns sends the request to
                // the site URL.
                return supportAPI.checkSensitiveInfo(SignedRequests.buildSignedRequest(HttpUrl.get(ApiEndpoints.getInstance().getUploadUrl() + "so"), (Object) params));
            }
        });
    }

    public static Single<List<SplashRequestResult>> getSplashInfo(final String channel,
                                                             final String screenSize,
                                                             final String deviceType,
                                                             final String auid,
                                                             final String adChannel,
                                                             final String actTime) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<List<SplashRequestResult>>>() {
            @Override
            public SingleSource<List<SplashRequestResult>> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("a", channel);
                params.put("b", screenSize);
                // channel and screenSize are always put. The other four go in only when non-empty,
                // under the keys shown, so an empty actTime leaves out detailDelivery.
                if (!TextUtils.isEmpty(deviceType)) {
                    params.put("duid", deviceType);
                }
                if (!TextUtils.isEmpty(auid)) {
                    params.put("auid", auid);
                }
                if (!TextUtils.isEmpty(adChannel)) {
                    params.put("deliveryType", adChannel);
                }
                if (!TextUtils.isEmpty(actTime)) {
                    params.put("detailDelivery", actTime);
                }
                return supportAPI.getSplashInfo(VideoReadyEvent.buildParams(params));
            }
        });
    }

    public static Single<JsonObject> getSnsInfoList(final int type,
                                               final String nextUrl,
                                               final int limit) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<JsonObject>>() {
            @Override
            public SingleSource<JsonObject> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("a", type + "");
                // An empty nextUrl leaves out "b", for example on the first page; the limit is
                // always sent.
                if (!TextUtils.isEmpty(nextUrl)) {
                    params.put("b", nextUrl);
                }
                params.put("c", limit + "");
                return supportAPI.getSnsInfoList(VideoReadyEvent.buildParams(params));
            }
        });
    }

    public static Single<List<BannerResult>> getBannerConfig(final String channel,
                                                        final String location,
                                                        final String deviceType,
                                                        final String appVersion,
                                                        final String adChannel,
                                                        final String auid) {
        // Every argument is optional and is added only when non-empty. The AppServiceProxy values
        // are read when apply runs after subscription, not when getBannerConfig is called.
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<List<BannerResult>>>() {
            @Override
            public SingleSource<List<BannerResult>> apply(SupportAPI supportAPI) throws Exception {
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(channel)) {
                    params.put("a", channel);
                }
                if (!TextUtils.isEmpty(location)) {
                    params.put("b", location);
                }
                if (!TextUtils.isEmpty(deviceType)) {
                    params.put("c", deviceType);
                }
                if (!TextUtils.isEmpty(appVersion)) {
                    params.put("d", appVersion);
                }
                if (!TextUtils.isEmpty(adChannel)) {
                    params.put("duid", adChannel);
                }
                if (!TextUtils.isEmpty(auid)) {
                    params.put("auid", auid);
                }
                // Becomes "3" when isNonOrganic is true and "2" otherwise, so deliveryType is
                // always present.
                String type = AppServiceProxy.isNonOrganic() ? "3" : "2";
                if (!TextUtils.isEmpty(type)) {
                    params.put("deliveryType", type);
                }
                String name = AppServiceProxy.getCurMediaSource();
                if (!TextUtils.isEmpty(name)) {
                    params.put("detailDelivery", name);
                }
                return supportAPI.getBannerConfig(VideoReadyEvent.buildParams(params));
            }
        });
    }

    /**
     * Reads the site URL when the calling method runs, not at subscription. An empty URL gives a
     * Single that fails with RetrofitProvider.ERROR_EMPTY_URL. Otherwise it maps
     * RetrofitProvider's Single to a new SupportAPI from retrofit.create.
     */
    private static Single<SupportAPI> getAPIIns() {
        String url = ApiEndpoints.getInstance().getSiteUrl();
        if (TextUtils.isEmpty(url)) {
            return Single.error(new Throwable(RetrofitProvider.ERROR_EMPTY_URL));
        }
        return RetrofitProvider.getRetrofitIns(url).map(new Function<Retrofit, SupportAPI>() {
            @Override
            public SupportAPI apply(Retrofit retrofit) throws Exception {
                return retrofit.create(SupportAPI.class);
            }
        });
    }

    public static Single<JsonObject> getConfiguration(Map<String, String> params) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<JsonObject>>() {
            @Override
            public SingleSource<JsonObject> apply(SupportAPI supportAPI) throws Exception {
                // The caller's map goes to buildParams unchanged, with no keys added here.
                return supportAPI.getConfiguration(VideoReadyEvent.buildParams(params));
            }
        });
    }

    public static Single<List<AppPopupInfoResult>> getPopupInfo(final String channel,
                                                           final String deviceType,
                                                           final String appVersion,
                                                           final String auid) {
        return getAPIIns().flatMap(new Function<SupportAPI, SingleSource<List<AppPopupInfoResult>>>() {
            @Override
            public SingleSource<List<AppPopupInfoResult>> apply(SupportAPI supportAPI) throws Exception {
                // No "a" key is sent. channel and deviceType are always put under "b" and "c",
                // while appVersion (under "duid") and auid are added only when non-empty.
                Map<String, String> params = new HashMap<>();
                params.put("b", channel);
                params.put("c", deviceType);
                if (!TextUtils.isEmpty(appVersion)) {
                    params.put("duid", appVersion);
                }
                if (!TextUtils.isEmpty(auid)) {
                    params.put("auid", auid);
                }
                return supportAPI.getPopupInfo(VideoReadyEvent.buildParams(params));
            }
        });
    }
}
