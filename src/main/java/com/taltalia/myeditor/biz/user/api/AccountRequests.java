/*
 * Each public method fills a fresh parameter map, then hands request() a lambda that builds the
 * body and calls one AccountAPI method. request() checks the account url when the method is
 * called. Once the Retrofit instance for that url arrives, it creates the service and runs the
 * lambda, so body() reads the url again and signs only at that point. Values read from
 * UserServiceProxy are taken when the method is called, not at subscription.
 */
package com.taltalia.myeditor.biz.user.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;
import com.taltalia.myeditor.biz.user.api.model.AccountBindInfo;
import com.taltalia.myeditor.biz.user.api.model.BindedInfoResult;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.api.model.LoginAccountDataInfo;
import com.taltalia.myeditor.biz.user.api.model.LoginAccountRequestInfo;
import com.taltalia.myeditor.biz.user.delete.AccountStateInfo;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginResponse;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Static wrappers around AccountAPI (the account server, endpoint "y" of ApiEndpoints). Each body
 * is a signed JSON body built from a parameter map; nothing is sent before subscription, and an
 * empty account url fails the Single.
 */
public class AccountRequests {

    /**
     * One AccountAPI call; anything it throws inside flatMap fails the returned Single.
     */
    interface Call<T> {
        Single<T> call(AccountAPI api) throws Exception;
    }

    private static String getBaseUrl() {
        return ApiEndpoints.getInstance().getAccountUrl();
    }

    /**
     * For an empty url this returns an error Single at once and no Retrofit lookup happens;
     * otherwise the call runs only when getRetrofitIns emits.
     */
    private static <T> Single<T> request(final Call<T> call) {
        final String url = getBaseUrl();
        if (TextUtils.isEmpty(url)) {
            // The error carries RetrofitProvider.ERROR_EMPTY_URL as its message, so callers can
            // tell this case apart by its text.
            return Single.error(new Throwable(RetrofitProvider.ERROR_EMPTY_URL));
        }
        return RetrofitProvider.getRetrofitIns(url).flatMap(new Function<retrofit2.Retrofit, SingleSource<T>>() {
            @Override
            public SingleSource<T> apply(retrofit2.Retrofit retrofit) throws Exception {
                // Each emission creates a new AccountAPI service from the Retrofit instance before
                // the call runs.
                return call.call(retrofit.create(AccountAPI.class));
            }
        });
    }

    /**
     * Signs params against the full url, which is the account base url followed by the path (for
     * example "sendCode"); the url is read again here, at subscription.
     */
    static RequestBody body(String path, Map<String, Object> params) {
        return SignedRequests.buildSignedRequestFromMap(HttpUrl.parse(getBaseUrl() + path), params);
    }

    /**
     * Each call gets a new mutable map, so one request's parameters never leak into another's.
     */
    private static Map<String, Object> params() {
        return new HashMap<>();
    }

    /**
     * Refreshes the token of a signed-in user with its SNS account.
     */
    public static Observable<LoginResponse> loginUser(String auid, String snsType, String snsUid, String snsAccessToken,
                                                  String uniqueId, String deviceToken) {
        final Map<String, Object> params = params();
        params.put("auid", auid);
        params.put("snsType", snsType);
        params.put("snsUid", snsUid);
        // The access token goes out under the key "snsToken", not under its parameter name.
        params.put("snsToken", snsAccessToken);
        params.put("uniqueId", uniqueId);
        params.put("deviceToken", deviceToken);
        // toObservable keeps the single result: the Observable emits one LoginResponse and
        // completes, or it fails.
        return request(api -> api.loginUser(body("ac", params))).toObservable();
    }

    /**
     * Signs in with an account (SNS, phone ...).
     */
    public static Single<CommonResponseResult<LoginAccountDataInfo>> loginAccount(LoginAccountRequestInfo requestInfo) {
        // Round-trips requestInfo through Gson to get its fields as a map. Null fields are left
        // out, and numbers come back as Double, so an int field of 2 is sent as 2.0.
        final Map<String, Object> params = new Gson().fromJson(new Gson().toJson(requestInfo),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        return request(api -> api.loginAccount(body("login", params)));
    }

    /**
     * Signs the SNS account out on the server; the answer is not waited for.
     */
    public static void logoutUser(int snsType, String snsUid) {
        final Map<String, Object> params = params();
        // snsType is sent as text, so 3 becomes "3", unlike the int-typed keys in bind().
        params.put("snsType", String.valueOf(snsType));
        params.put("snsUid", snsUid);
        // The call is fire and forget: subscribing at once starts it on the io scheduler, and a
        // failure only prints its stack trace while the caller learns nothing.
        request(api -> api.logout(body("ad", params)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }

    /**
     * The server zone the SNS account belongs to.
     */
    public static Single<JsonObject> getUserZoneInfo(String snsType, String snsUid) {
        final Map<String, Object> params = params();
        params.put("snsType", snsType);
        params.put("snsUid", snsUid);
        return request(api -> api.getUserZoneInfo(body("aj", params)));
    }

    public static Single<JsonObject> updateUserPrivilege(String userId) {
        final Map<String, Object> params = params();
        params.put("auid", userId);
        return request(api -> api.updateUserPrivilege(body("updateUserPrivilege", params)));
    }

    public static Observable<JsonObject> bindOpenID(String bindSource, String openId, String unionId) {
        final Map<String, Object> params = params();
        // auid is read here at call time. If the user changes before subscription, the earlier id
        // is still the one sent.
        params.put("auid", UserServiceProxy.getUserId());
        params.put("bindSource", bindSource);
        params.put("openId", openId);
        params.put("unionId", unionId);
        return request(api -> api.bindOpenID(body("aw", params))).toObservable();
    }

    public static Single<JsonObject> changePrivacy() {
        final Map<String, Object> params = params();
        params.put("auid", UserServiceProxy.getUserId());
        return request(api -> api.changePrivacy(body("privacy", params)));
    }

    public static Single<JsonObject> getFreezeReason(String userId) {
        final Map<String, String> params = new HashMap<>();
        params.put("auid", userId);
        // Unlike most methods here, this passes the plain string map straight to the API method,
        // with no signed body and no call to body().
        return request(api -> api.getFreezeReason(params));
    }

    /**
     * The accounts bound to the signed-in user.
     */
    public static Single<CommonResponseResult<List<AccountBindInfo>>> listAccountBinds() {
        final Map<String, Object> params = params();
        params.put("auid", UserServiceProxy.getUserId());
        return request(api -> api.listBinds(body("listBinds", params)));
    }

    /**
     * bindType: 2 phone, others SNS; verifyCode for a phone; operateType 0 bind, 2 bind after
     * verification.
     */
    public static Single<CommonResponseResult<String>> bindAccount(String bindId, int bindType, String verifyCode, int operateType) {
        // bindAccount and unbindAccount share bind() and differ only in bindFlag.
        return bind(bindId, bindType, verifyCode, operateType, false);
    }

    public static Single<CommonResponseResult<String>> unbindAccount(String bindId, int bindType, String verifyCode, int operateType) {
        return bind(bindId, bindType, verifyCode, operateType, true);
    }

    private static Single<CommonResponseResult<String>> bind(String bindId, int bindType, String verifyCode, int operateType, boolean unbind) {
        final Map<String, Object> params = params();
        params.put("auid", UserServiceProxy.getUserId());
        params.put("bindId", bindId);
        params.put("bindType", bindType);
        params.put("verifyCode", verifyCode);
        params.put("operateType", operateType);
        // bindFlag is 1 to bind and 0 to unbind, and both go to the same "binded" path; for
        // example, unbindAccount(id, 2, code, 0) sends bindFlag 0 and operateType 0. verifyCode is
        // stored as given, even when null.
        params.put("bindFlag", unbind ? 0 : 1);
        return request(api -> api.bindAccount(body("binded", params)));
    }

    /**
     * Replaces the Instagram binding with the account signed in now (insLogId from the SNS).
     */
    public static Single<CommonResponseResult<JsonObject>> replaceAccountBind(String uid, String insLogId) {
        final Map<String, Object> params = params();
        params.put("auid", UserServiceProxy.getUserId());
        // The uid argument is sent as bindId, next to the signed-in user's auid.
        params.put("bindId", uid);
        params.put("insLogId", insLogId);
        return request(api -> api.insAccountBind(body("insAccountBind", params)));
    }

    /**
     * Whether this account (bindId of bindType) is bound to a user other than auid.
     */
    public static Single<CommonResponseResult<Boolean>> checkUniqueBinded(String bindId, String auid, int bindType) {
        final Map<String, Object> params = params();
        // auid comes from the caller here, not from UserServiceProxy, so any user id can be
        // checked against the binding.
        params.put("auid", auid);
        params.put("bindId", bindId);
        params.put("bindType", bindType);
        return request(api -> api.checkUniqueBinded(body("checkUniqueBinded", params)));
    }

    public static Single<CommonResponseResult<BindedInfoResult>> getBindedInfo(String bindId, int bindType) {
        final Map<String, Object> params = params();
        // No auid is sent; the account is looked up by bindId and bindType alone.
        params.put("bindId", bindId);
        params.put("bindType", bindType);
        return request(api -> api.checkBindedInfo(body("checkBindedInfo", params)));
    }

    /**
     * Sends a verification code to a phone; type 0 bind, 1 sign in, 2 verify.
     */
    public static Single<CommonResponseResult<String>> sendVerifyCode(String phoneUid, int type, String clientParam) {
        final Map<String, Object> params = params();
        params.put("phone", phoneUid);
        // type is put as an Integer, so the body carries a number rather than text as in
        // logoutUser.
        params.put("type", type);
        params.put("clientParam", clientParam);
        return request(api -> api.sendCode(body("sendCode", params)));
    }

    public static Single<CommonResponseResult<Boolean>> verifyPhoneCode(String phone, String verifyCode, int type) {
        final Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        params.put("type", type);
        return request(api -> api.verifyCode(body("verifyCode", params)));
    }

    /**
     * Asks to delete the signed-in account (it is closed after a waiting period).
     */
    public static Single<CommonResponseResult<JsonObject>> submitCloseAccount() {
        final Map<String, Object> params = params();
        params.put("auid", UserServiceProxy.getUserId());
        return request(api -> api.submitCloseAccount(body("submitCloseAccount", params)));
    }

    /**
     * Withdraws the request to delete the account.
     */
    public static Single<CommonResponseResult<JsonObject>> revokeCloseAccount() {
        final Map<String, Object> params = params();
        params.put("auid", UserServiceProxy.getUserId());
        return request(api -> api.revocationCloseAccount(body("revocationCloseAccount", params)));
    }

    /**
     * Whether the account is being closed (see AccountStateInfo).
     */
    public static Single<CommonResponseResult<AccountStateInfo>> getCloseAccountState(String auid) {
        // As with getFreezeReason, the plain map goes to the API method without a signed body.
        final Map<String, String> params = new HashMap<>();
        params.put("auid", auid);
        return request(api -> api.stateCloseAccount(params));
    }
}
