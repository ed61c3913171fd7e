/*
 * Retrofit service with two POST calls, one to modify user info and one to request an avatar
 * upload. Each emits a single typed result from a caller-built body.
 */
package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.biz.user.api.model.ApplyUploadAvatarResult;
import com.taltalia.myeditor.biz.user.api.model.UserInfoModifyResult;

import retrofit2.http.POST;

import io.reactivex.Single;

import okhttp3.RequestBody;

interface UserInfoEditAPI {
    @POST("ua")
    Single<UserInfoModifyResult> userInfoModify(@retrofit2.http.Body RequestBody body);

    @POST("uj")
    Single<ApplyUploadAvatarResult> applyUploadUserAvatar(@retrofit2.http.Body RequestBody body);
}
