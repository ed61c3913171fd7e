/*
 * Retrofit service that queries a user's verification info. The user id fills the path segment and
 * the header map adds per-call headers. The params object is serialized as the body by the
 * Retrofit instance's converter.
 */
package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoRequestParams;
import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoResult;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import io.reactivex.Single;

import java.util.HashMap;

interface VerifyAPI {
    @POST("liveroom/user/{userId}/infos/queries")
    Single<UserVerifyInfoResult> queryUserVerifyInfo(@Path("userId") String userId, @HeaderMap HashMap<String, Object> headers, @retrofit2.http.Body UserVerifyInfoRequestParams userVerifyInfoRequestParams);
}
