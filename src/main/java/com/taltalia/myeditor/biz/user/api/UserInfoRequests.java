/*
 * Wraps the account-server calls for a user's profile, grade, grade-up info, privilege goods and
 * privilege award. Each public method fills a parameter map with "auid" plus its own fields. It
 * then hands request() a lambda that calls one UserAPI method with a body signed by body() for a
 * short path. request() fails early with ERROR_EMPTY_URL when the account URL is empty; otherwise
 * it runs the lambda once the Retrofit instance for that URL is available.
 */
package com.taltalia.myeditor.biz.user.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;
import com.taltalia.myeditor.router.user.model.PrivilegeGoods;
import com.taltalia.myeditor.router.user.model.UserGradeInfoResult;
import com.taltalia.myeditor.router.user.model.UserGradeUpInfo;
import com.taltalia.myeditor.router.user.model.UserInfoResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Static wrappers around UserAPI (profile, grade and privileges on the account server).
 */
public class UserInfoRequests {

    /**
     * Like an Rx Function from UserAPI to a Single, but it may throw. Anything it throws inside
     * flatMap reaches the subscriber as an error.
     */
    interface Call<T> {
        Single<T> call(UserAPI api) throws Exception;
    }

    private static String getBaseUrl() {
        return ApiEndpoints.getInstance().getAccountUrl();
    }

    /**
     * Shared by every public method here: checks the account URL, then creates the UserAPI proxy
     * from the Retrofit instance and runs the given call on it.
     */
    private static <T> Single<T> request(final Call<T> call) {
        String url = getBaseUrl();
        if (TextUtils.isEmpty(url)) {
            return Single.error(new Throwable(RetrofitProvider.ERROR_EMPTY_URL));
        }
        return RetrofitProvider.getRetrofitIns(url).flatMap(new Function<retrofit2.Retrofit, SingleSource<T>>() {
            @Override
            public SingleSource<T> apply(retrofit2.Retrofit retrofit) throws Exception {
                return call.call(retrofit.create(UserAPI.class));
            }
        });
    }

    /**
     * Reads the account URL again and appends the path directly to it. It is only called inside
     * the lambdas, so a body is only signed after request() has seen a non-empty URL.
     */
    private static RequestBody body(String path, Map<String, Object> params) {
        return SignedRequests.buildSignedRequestFromMap(HttpUrl.parse(getBaseUrl() + path), params);
    }

    public static Single<UserInfoResponse> getUserInfo(String auid) {
        final Map<String, Object> params = new HashMap<>();
        params.put("auid", auid);
        // The map is final so the lambda can capture it. The signed body is built only when the
        // Retrofit instance arrives, not when getUserInfo is called.
        return request(api -> api.getUserInfo(body("uc", params)));
    }

    public static Single<UserGradeInfoResult> getUserGradeInfo(String userId, String sku) {
        final Map<String, Object> params = new HashMap<>();
        params.put("auid", userId);
        params.put("sku", sku);
        // Same shape as getUserInfo, with the user id sent under "auid" and the sku added.
        return request(api -> api.getUserGradeInfo(body("ul", params)));
    }

    public static Single<List<PrivilegeGoods>> getPrivilegeGoodsInfo(String userId, String sku, String channel) {
        final Map<String, Object> params = new HashMap<>();
        params.put("auid", userId);
        params.put("sku", sku);
        params.put("channel", channel);
        // Here channel goes into the map as a String.
        return request(api -> api.getPrivilegeGoodsInfo(body("uq", params)));
    }

    public static Single<List<UserGradeUpInfo>> getUserGradeUpInfo(String userId, int channel) {
        final Map<String, Object> params = new HashMap<>();
        params.put("auid", userId);
        params.put("channel", channel);
        // Here channel is an int and goes in boxed as an Integer, unlike the String channel of
        // getPrivilegeGoodsInfo.
        return request(api -> api.getUserGradeUpInfo(body("um", params)));
    }

    public static Single<JsonObject> setPrivilegeAward(String userId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("auid", userId);
        // The reply comes back as a raw JsonObject rather than a model class.
        return request(api -> api.setPrivilegeAward(body("ut", params)));
    }
}
