/*
 * Sends a profile change for the signed-in user to the account server. The UserInfo model is
 * flattened into a parameter map, and that map is signed against the account URL plus "ua". The
 * request is posted through the Retrofit instance built for that URL. The caller gets a Single
 * that fails with ERROR_EMPTY_URL when no account URL is configured.
 */
package com.taltalia.myeditor.biz.user.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;
import com.taltalia.myeditor.biz.user.api.model.UserInfo;
import com.taltalia.myeditor.biz.user.api.model.UserInfoModifyResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Static wrapper around UserInfoEditAPI: sends a profile change of the signed-in user.
 */
public class UserInfoEditRequests {

    /**
     * The fields of userInfo that are set (null ones are left out) go to the server.
     */
    public static Single<UserInfoModifyResult> modifyUserInfo(UserInfo userInfo) {
        final String url = ApiEndpoints.getInstance().getAccountUrl();
        if (TextUtils.isEmpty(url)) {
            // Fails before any Retrofit instance is built, so an empty or null account URL never
            // reaches HttpUrl.parse.
            return Single.error(new Throwable(RetrofitProvider.ERROR_EMPTY_URL));
        }
        // Round-trips the model through JSON to get a flat key/value map. Gson leaves null fields
        // out by default, so unset fields never reach the signed body, and numeric fields come
        // back as Double.
        final Map<String, Object> params = new Gson().fromJson(new Gson().toJson(userInfo),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        // The signed body is built and the call created only after the Retrofit instance for this
        // URL is emitted. An error from getRetrofitIns goes to the caller without a request.
        return RetrofitProvider.getRetrofitIns(url).flatMap(new Function<retrofit2.Retrofit, SingleSource<UserInfoModifyResult>>() {
            @Override
            public SingleSource<UserInfoModifyResult> apply(retrofit2.Retrofit retrofit) throws Exception {
                return retrofit.create(UserInfoEditAPI.class)
                        .userInfoModify(SignedRequests.buildSignedRequestFromMap(HttpUrl.parse(url + "ua"), params));
            }
        });
    }
}
