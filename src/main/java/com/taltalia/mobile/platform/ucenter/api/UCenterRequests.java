/*
 * Static entry points that turn plain arguments into user-center calls. Each method builds a JSON
 * "content" object and gets a UCenterApi service from ApiClientFactory. It wraps the content with
 * JsonRequestBody, putting the product id into RequestParams, then picks the full-URL variant when
 * a domain is given and the fixed-path variant otherwise. The returned stream is set to subscribe
 * on the IO scheduler. Any exception while building the request is logged and returned as an error
 * stream, so callers never need a try block and handle every failure in the subscriber.
 */
package com.taltalia.mobile.platform.ucenter.api;

import android.text.TextUtils;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.ucenter.api.model.LoginResponse;
import com.taltalia.mobile.platform.ucenter.api.model.SendMailReq;
import com.taltalia.mobile.platform.ucenter.api.model.SendMailResponse;
import com.taltalia.mobile.platform.ucenter.api.model.UserInfoResponse;
import com.taltalia.mobile.platform.ucenter.api.model.UserRouterResponse;
import com.taltalia.mobile.platform.util.AppLogger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class UCenterRequests {

    /**
     * Filled once by the static block below when the class initializes. Lookups match whole
     * strings only, so "/vcm/creator/app/template" and "/vcm/creator/app/template/list" count as
     * two separate entries.
     */
    public final static HashSet<String> apiPaths = new HashSet<String>();

    static {
        apiPaths.add("/api/rest/ucenter/v2/login");
        apiPaths.add("/api/rest/ucenter/v2/userBindInfo");
        apiPaths.add("/vcm/creator/app/template/list");
        apiPaths.add("/vcm/creator/app/template");
        apiPaths.add("/api/rest/ucenter/addOrUpdateUserInfo");
    }


    /**
     * Sends a login built from LoginRequestParams; productId goes into RequestParams, not into the
     * content.
     */
    public static Observable<LoginResponse> login(String productId, LoginRequestParams loginRequestParams) {
        try {

            JSONObject content=new JSONObject();
            // org.json drops the key when put receives null, so a missing accountId or accessToken
            // simply leaves that key out.
            content.put("accountId",loginRequestParams.accountId);
            // A null snsType throws NullPointerException here; the catch below turns it into an
            // error Observable.
            content.put("accountType",loginRequestParams.snsType.value);
            content.put("accessToken",loginRequestParams.accessToken);
            if(!TextUtils.isEmpty(loginRequestParams.countryCode)) {
                // The country code is upper-cased before sending, e.g. "cn" becomes "CN".
                content.put("countryCode", loginRequestParams.countryCode.toUpperCase());
            }
            // Optional keys are added only when non-empty, so an empty string and null both omit
            // the key.
            if(!TextUtils.isEmpty(loginRequestParams.platformUserId)) {
                content.put("platformUserId", loginRequestParams.platformUserId);
            }
            if(!TextUtils.isEmpty(loginRequestParams.code)){
                content.put("code", loginRequestParams.code);
            }
            if(!TextUtils.isEmpty(loginRequestParams.zoneCode)){
                content.put("zoneCode",loginRequestParams.zoneCode);
            }


            UCenterApi api=ApiClientFactory.createService(UCenterApi.class, "/api/rest/ucenter/v2/login");
            RequestParams params= new RequestParams();
            params.produceId=productId;
            RequestBody requestBody=JsonRequestBody.createRequestBody("/api/rest/ucenter/v2/login", content, params);
            final Observable<LoginResponse> observable;
            if(!TextUtils.isEmpty(loginRequestParams.getDomain())){
                observable= api.login(loginRequestParams.getDomain()+"/api/rest/ucenter/v2/login",requestBody);
            }else {
                observable=api.login(requestBody);
            }
            // subscribeOn moves the request onto an IO thread when subscribed; no observeOn is
            // set, so results arrive on that IO thread and UI callers must switch threads
            // themselves.
            return observable.subscribeOn(Schedulers.io());
        }catch (Exception e){
            AppLogger.e("AppHttpCore","login->e=" + e.getMessage(),e);
            return Observable.error(e);
        }
    }


    /**
     * Fetches user info for a uid and token; an empty domain falls back to the fixed-path
     * endpoint.
     */
    public static Observable<UserInfoResponse> fetchUserInfo(String domain, String productId, long uid, String token) {
        try {

            JSONObject content=new JSONObject();
            // uid is stored as a JSON number, not as a string.
            content.put("uid",uid);
            content.put("token",token);

            UCenterApi api=ApiClientFactory.createService(UCenterApi.class, "/api/rest/ucenter/info");
            RequestParams params= new RequestParams();
            params.produceId=productId;
            RequestBody requestBody=JsonRequestBody.createRequestBody("/api/rest/ucenter/info", content, params);
            final Observable<UserInfoResponse> observable;
            if (!TextUtils.isEmpty(domain)){
                observable = api.info(domain+"/api/rest/ucenter/info", requestBody);
            }else {
                observable = api.info(requestBody);
            }
            return observable.subscribeOn(Schedulers.io());
        }catch (Exception e){
            AppLogger.e("AppHttpCore","login->e=" + e.getMessage(),e);
            return Observable.error(e);
        }
    }


    /**
     * Uses the same body shape as fetchUserInfo (uid, token) but posts to the token path and
     * parses a LoginResponse. netUrl plays the role of the domain.
     */
    public static Observable<LoginResponse> exchangeToken(String productId, String netUrl, long uid, String token) {
        try {

            JSONObject content=new JSONObject();
            content.put("uid",uid);
            content.put("token",token);

            UCenterApi api=ApiClientFactory.createService(UCenterApi.class, "/api/rest/ucenter/token");
            RequestParams params= new RequestParams();
            params.produceId=productId;
            RequestBody requestBody=JsonRequestBody.createRequestBody("/api/rest/ucenter/token", content, params);
            final Observable<LoginResponse> observable;
            if (!TextUtils.isEmpty(netUrl)){
                observable = api.token(netUrl+"/api/rest/ucenter/token", requestBody);
            }else {
                observable = api.token(requestBody);
            }
            return observable.subscribeOn(Schedulers.io());
        }catch (Exception e){
            AppLogger.e("AppHttpCore","login->e=" + e.getMessage(),e);
            return Observable.error(e);
        }
    }


    /**
     * Every value comes from SendMailReq; its domain, when non-empty, picks the full-URL variant.
     */
    public static Single<SendMailResponse> sendMail(SendMailReq req) {
        try {

            JSONObject content=new JSONObject();
            // The key is sent spelled exactly "toAdress", and the server sees whatever string is
            // written here.
            content.put("toAdress",req.getToAdress());
            content.put("productId",req.getProductId());
            content.put("zone",req.getZone());

            UCenterApi api=ApiClientFactory.createService(UCenterApi.class, "/api/rest/ucenter/sendMail");
            RequestParams params= new RequestParams();
            params.produceId=req.getProductId();
            RequestBody requestBody=JsonRequestBody.createRequestBody("/api/rest/ucenter/sendMail", content, params);
            final Single<SendMailResponse> observable;
            if (!TextUtils.isEmpty(req.getDomain())){
                observable = api.sendMail(req.getDomain()+"/api/rest/ucenter/sendMail",requestBody);
            }else {
                observable=api.sendMail(requestBody);
            }
            return observable.subscribeOn(Schedulers.io());
        }catch (Exception e){
            AppLogger.e("AppHttpCore","login->e=" + e.getMessage(),e);
            // Single.error keeps the failure in the same stream type the caller subscribes to.
            return Single.error(e);
        }
    }


    /**
     * type is sent as "accountType" as a raw int, e.g. SnsType.PHONE_CN.value gives 48. produceId
     * fills RequestParams only.
     */
    public static Single<UserRouterResponse> routeUser(String accountId,int type,String produceId,String netUrl) {
        try {

            JSONObject content=new JSONObject();
            content.put("accountId",accountId);
            content.put("accountType",type);

            UCenterApi api=ApiClientFactory.createService(UCenterApi.class, "/api/rest/ucenter/userRouter");
            RequestParams params= new RequestParams();
            params.produceId=produceId;
            RequestBody requestBody=JsonRequestBody.createRequestBody("/api/rest/ucenter/userRouter", content, params);
            final Single<UserRouterResponse> observable;
            if (!TextUtils.isEmpty(netUrl)){
                observable = api.userRouter(netUrl+"/api/rest/ucenter/userRouter",requestBody);
            }else {
                observable=api.userRouter(requestBody);
            }
            return observable.subscribeOn(Schedulers.io());
        }catch (Exception e){
            AppLogger.e("AppHttpCore","userRoute->e=" + e.getMessage(),e);
            return Single.error(e);
        }
    }

    /**
     * Reads phone, zone, productId and domain from the config at call time, so later changes to
     * the config do not affect a Single already returned.
     */
    public static Single<BaseResponse>  sendCode(
        UCenterConfig data) {

        try {
            JSONObject content=new JSONObject();
            // A null phone or zone from the config leaves that key out of the body, because
            // org.json removes keys set to null.
            content.put("phone", data.getPhone());
            content.put("zone", data.getZone());
            content.put("productId", data.getProductId());

            UCenterApi api=ApiClientFactory.createService(UCenterApi.class, "/api/rest/ucenter/sendCode");
            RequestParams params= new RequestParams();
            params.produceId=data.getProductId();
            RequestBody requestBody=JsonRequestBody.createRequestBody("/api/rest/ucenter/sendCode", content, params);
            final Single<BaseResponse> observable;
            if (!TextUtils.isEmpty(data.getDomain())){
                observable = api.sendCode(data.getDomain()+"/api/rest/ucenter/sendCode",requestBody);
            }else {
                observable=api.sendCode(requestBody);
            }
            return observable.subscribeOn(Schedulers.io());
        }catch (Exception e){
            AppLogger.e("AppHttpCore","sendCode->e=" + e.getMessage(),e);
            return Single.error(e);
        }
    }
}
