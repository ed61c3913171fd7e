/*
 * Retrofit service interface for account binding, verification codes, login, account closure and
 * user profile calls. Each method returns an RxJava Single that emits one parsed response or an
 * error. Most calls are POSTs that take a prebuilt RequestBody, so callers own the body's
 * encoding. Paths are relative to the base URL of the Retrofit instance that creates the
 * interface.
 */
package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.biz.user.api.model.AccountBindInfo;
import com.taltalia.myeditor.biz.user.api.model.BindedInfoResult;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.api.model.LoginAccountDataInfo;
import com.taltalia.myeditor.biz.user.delete.AccountStateInfo;
import com.taltalia.myeditor.router.user.model.LoginResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

interface AccountAPI {
    /**
     * Responses wrapped in CommonResponseResult carry a typed payload, which here is a Boolean
     * answer.
     */
    @POST("checkBinded")
    Single<CommonResponseResult<Boolean>> checkBinded(@retrofit2.http.Body RequestBody body);

    @POST("checkBindedInfo")
    Single<CommonResponseResult<BindedInfoResult>> checkBindedInfo(@retrofit2.http.Body RequestBody body);

    @POST("checkUniqueBinded")
    Single<CommonResponseResult<Boolean>> checkUniqueBinded(@retrofit2.http.Body RequestBody body);

    /**
     * The method name differs from its path (binded), so match server routes by the annotation,
     * not the method name.
     */
    @POST("binded")
    Single<CommonResponseResult<String>> bindAccount(@retrofit2.http.Body RequestBody body);

    @POST("insAccountBind")
    Single<CommonResponseResult<JsonObject>> insAccountBind(@retrofit2.http.Body RequestBody body);

    @POST("listBinds")
    Single<CommonResponseResult<List<AccountBindInfo>>> listBinds(@retrofit2.http.Body RequestBody body);

    @POST("sendCode")
    Single<CommonResponseResult<String>> sendCode(@retrofit2.http.Body RequestBody body);

    @POST("verifyCode")
    Single<CommonResponseResult<Boolean>> verifyCode(@retrofit2.http.Body RequestBody body);

    @POST("login")
    Single<CommonResponseResult<LoginAccountDataInfo>> loginAccount(@retrofit2.http.Body RequestBody body);

    /**
     * GET parameters go in the query string. encoded = true sends keys and values without further
     * URL encoding, so callers must encode them beforehand.
     */
    @GET("user_close/state")
    Single<CommonResponseResult<AccountStateInfo>> stateCloseAccount(@QueryMap(encoded = true) Map<String, String> params);

    @POST("submitCloseAccount")
    Single<CommonResponseResult<JsonObject>> submitCloseAccount(@retrofit2.http.Body RequestBody body);

    @POST("revocationCloseAccount")
    Single<CommonResponseResult<JsonObject>> revocationCloseAccount(@retrofit2.http.Body RequestBody body);

    /**
     * Unlike the wrapped calls above, this method and every one below it return the body directly
     * as a JsonObject or model, without CommonResponseResult.
     */
    @GET("freezeReason")
    Single<JsonObject> getFreezeReason(@QueryMap(encoded = true) Map<String, String> params);

    @POST("ac")
    Single<LoginResponse> loginUser(@retrofit2.http.Body RequestBody body);

    @POST("ad")
    Single<JsonObject> logout(@retrofit2.http.Body RequestBody body);

    @POST("aj")
    Single<JsonObject> getUserZoneInfo(@retrofit2.http.Body RequestBody body);

    @POST("aw")
    Single<JsonObject> bindOpenID(@retrofit2.http.Body RequestBody body);

    @POST("updateUserPrivilege")
    Single<JsonObject> updateUserPrivilege(@retrofit2.http.Body RequestBody body);

    @POST("privacy")
    Single<JsonObject> changePrivacy(@retrofit2.http.Body RequestBody body);
}
