/*
 * Retrofit service for user grade, privilege goods, grade-up info and profile info, plus setting a
 * privilege award. Every call is a POST with a caller-built RequestBody and returns a Single of
 * the bare response, without a common wrapper. List endpoints emit the whole list as one item.
 */
package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.router.user.model.PrivilegeGoods;
import com.taltalia.myeditor.router.user.model.UserGradeInfoResult;
import com.taltalia.myeditor.router.user.model.UserGradeUpInfo;
import com.taltalia.myeditor.router.user.model.UserInfoResponse;

import retrofit2.http.POST;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

interface UserAPI {
    @POST("ul")
    Single<UserGradeInfoResult> getUserGradeInfo(@retrofit2.http.Body RequestBody body);

    @POST("uq")
    Single<List<PrivilegeGoods>> getPrivilegeGoodsInfo(@retrofit2.http.Body RequestBody body);

    @POST("um")
    Single<List<UserGradeUpInfo>> getUserGradeUpInfo(@retrofit2.http.Body RequestBody body);

    @POST("uc")
    Single<UserInfoResponse> getUserInfo(@retrofit2.http.Body RequestBody body);

    @POST("ut")
    Single<JsonObject> setPrivilegeAward(@retrofit2.http.Body RequestBody body);
}
