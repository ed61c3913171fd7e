/*
 * Turns in-app purchase requests into signed HTTP calls on IapApi and returns them as RxJava
 * Singles. Each public method builds a JSONObject, either field by field or by passing a request
 * model through Gson. It signs or builds the body against the endpoint path, then picks either a
 * caller-supplied base URL or the default one. Every result passes through applyScheduler, which
 * broadcasts successes and HTTP errors to the shared ResponseListeners before the subscriber sees
 * them on the Android main thread. Failures while building a request are returned as Single.error
 * instead of thrown.
 */
package com.taltalia.mobile.platform.iap;

import android.text.TextUtils;

import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.iap.model.CoinQueryResp;
import com.taltalia.mobile.platform.iap.model.ConsumableReq;
import com.taltalia.mobile.platform.iap.model.ConsumableResp;
import com.taltalia.mobile.platform.iap.model.ModelResp;
import com.taltalia.mobile.platform.iap.model.OrderVipPerform;
import com.taltalia.mobile.platform.iap.model.PaymentReq;
import com.taltalia.mobile.platform.iap.model.RightTempResp;
import com.taltalia.mobile.platform.iap.model.VipFuncStatusReq;
import com.taltalia.mobile.platform.iap.model.VipFuncStatusResp;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfigResp;
import com.taltalia.mobile.platform.iap.model.VipGoodsReq;
import com.taltalia.mobile.platform.iap.model.VipGoodsReqV2;
import com.taltalia.mobile.platform.iap.model.VipNoticeGetReq;
import com.taltalia.mobile.platform.iap.model.VipNoticeGetResp;
import com.taltalia.mobile.platform.iap.model.VipNoticeSetReq;
import com.taltalia.mobile.platform.iap.model.VipNoticeSetResp;
import com.taltalia.mobile.platform.iap.model.VipPerformResp;
import com.taltalia.mobile.platform.iap.model.VipQueryResp;
import com.taltalia.mobile.platform.util.AppLogger;

import retrofit2.HttpException;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

public class IapClient {
    /**
     * Listeners shared by every request; notifyListeners walks the values in HashMap order,
     * skipping nulls, on whichever thread delivers the response.
     */
    private static Map<String, ResponseListener> listeners = new HashMap<String, ResponseListener>(4);

    /**
     * Builds the rights-query body from requestParams.token plus paging and optional type filters,
     * then signs it with the same RequestParams.
     */
    public static Single<RightTempResp> queryUserRightTemp(String baseUrl, RequestParams requestParams, int pageNum, int pageSize, int[] typeList) {
        try {
            //pageNum,pageSize,type
            JSONObject body = new JSONObject();
            // A null typeList leaves the key out entirely; an empty array sends typeList as [].
            if (typeList != null) {
                JSONArray typeArray = new JSONArray();
                for (int type : typeList) {
                    typeArray.put(type);
                }
                body.put("typeList", typeArray);
            }
            body.put("token", requestParams.token);
            // pageNum goes out as a string and pageSize as a number: pageNum 2 and pageSize 20
            // yield "pageNum":"2","pageSize":20.
            body.put("pageNum", "" + pageNum);
            body.put("pageSize", pageSize);


            final String value = "/api/rest/commerce/integrate/user/rights/query";
            // The same path string goes to createApi, to buildSigned and, when baseUrl is set,
            // onto the end of baseUrl, so all three agree on the endpoint.
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);
            RequestBody requestBody = RequestBodyBuilder.buildSigned(value, body, requestParams);
            // Raw type so either overload's Single can be assigned and later reassigned by
            // subscribeOn.
            Single single = null;


            // An empty or null baseUrl falls back to the fixed-path method. Otherwise the full URL
            // is baseUrl + path, so a baseUrl ending in a slash yields a double slash.
            if (!TextUtils.isEmpty(baseUrl)) {
                Single<RightTempResp> rightTempRespSingle = api.queryUserRightTemp(baseUrl + value, requestBody);
                single = rightTempRespSingle;
            } else {
                single = api.queryUserRightTemp(requestBody);
            }

            // Only subscribeOn here, so the inner result, and with it the listener broadcast in
            // applyScheduler, arrives on an io thread; the caller still receives the result on the
            // main thread.
            single = single.subscribeOn(io.reactivex.schedulers.Schedulers.io());

            return IapClient.<RightTempResp>applyScheduler(single);
        } catch (Exception e) {
            AppLogger.e("AcmeHttpCore", "query_user_right_temp->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }


    public static Single<ConsumableResp> consumablePerform(String baseUrl, RequestParams params, ConsumableReq req) {
        try {
            // Serializing with Gson and parsing again turns the model into a JSONObject for
            // buildSigned; by Gson's default, null fields are left out of the body.
            Gson gson = new Gson();

            String json = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(json);

            final String value = "/api/rest/commerce/integrate/consumable/perform";

            IapApi api = ApiClientFactory.createApi(IapApi.class, value);
            RequestBody requestBody = RequestBodyBuilder.buildSigned(value, jsonObject, params);

            Single single = null;

            if (!TextUtils.isEmpty(baseUrl)) {
                Single<ConsumableResp> rightTempRespSingle = api.consumablePerform(baseUrl + value, requestBody);
                single = rightTempRespSingle;
            } else {
                single = api.consumablePerform(requestBody);
            }


            // Because of the observeOn here, applyScheduler's listeners run on the main thread for
            // this call.
            single = single
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            return IapClient.<ConsumableResp>applyScheduler(single);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    public static Single<BaseResponse> orderConsume(String baseUrl, RequestParams requestParams, PaymentReq req) {
        try {
            // The body is assembled by hand. org.json drops a key whose object value is null, and
            // a null req.order throws a NullPointerException that ends up as Single.error.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payType", req.payType);
            jsonObject.put("token", req.token);

            JSONObject orderJsonObject = new JSONObject();
            orderJsonObject.put("signature", req.order.signature);
            orderJsonObject.put("originalJson", req.order.originalJson);
            orderJsonObject.put("revenue", req.order.revenue);
            orderJsonObject.put("currency", req.order.currency);
            orderJsonObject.put("extra", req.order.extra);
            jsonObject.put("order", orderJsonObject);

            jsonObject.put("countryCode", req.countryCode);
            jsonObject.put("msgTag", req.msgTag);

            // The three vcg fields are sent only when non-empty, so an empty string is treated
            // like null.
            if (!TextUtils.isEmpty(req.vcgProductId)) {
                jsonObject.put("vcgProductId", req.vcgProductId);
            }

            if (!TextUtils.isEmpty(req.vcgUserId)) {
                jsonObject.put("vcgUserId", req.vcgUserId);
            }

            if (!TextUtils.isEmpty(req.vcgToken)) {
                jsonObject.put("vcgToken", req.vcgToken);
            }

            final String value = "/api/rest/commerce/integrate/order/consume";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);
            RequestBody requestBody = RequestBodyBuilder.buildSigned(value, jsonObject, requestParams);
            Single single = null;

            if (!TextUtils.isEmpty(baseUrl)) {
                single = api.orderConsume(baseUrl + value, requestBody);
            } else {
                single = api.orderConsume(requestBody);

            }
            // subscribeOn io only; the observeOn in applyScheduler still moves delivery to the
            // main thread.
            single = single.subscribeOn(io.reactivex.schedulers.Schedulers.io());
            return IapClient.<BaseResponse>applyScheduler(single);
        } catch (Exception e) {
            return Single.error(e);
        }
    }


    /**
     * The RequestParams argument is named requestBody here and is used only for signing; the token
     * in the body comes from the separate token argument.
     */
    public static Single<CoinQueryResp> queryUserCoin(String baseUrl, RequestParams requestBody, String token, String currencyCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null currencyCode leaves the key out of the body.
            if (currencyCode != null) {
                jsonObject.put("currencyCode", currencyCode);
            }

            jsonObject.put("token", token);
            final String value = "/api/rest/commerce/integrate/virtual/account/query";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);

            RequestBody requestBodyReal = RequestBodyBuilder.buildSigned(value, jsonObject, requestBody);
            Single single = null;

            if (!TextUtils.isEmpty(baseUrl)) {
                single = api.queryUserCoin(baseUrl + value, requestBodyReal);
            } else {
                single = api.queryUserCoin(requestBodyReal);
            }
            single = single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            return IapClient.<CoinQueryResp>applyScheduler(single);
        } catch (Exception e) {
            AppLogger.e("AcmeHttpCore", "query_user_coin->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }


    public static Single<ModelResp> queryUserModel(String baseUrl, RequestParams requestBody, String token, String linkKey, Integer type) {
        try {
            JSONObject jsonObject = new JSONObject();
            // linkKey and type are each added only when non-null, so either can be omitted on its
            // own.
            if (linkKey != null) {
                jsonObject.put("linkKey", linkKey);
            }
            if (type != null) {
                jsonObject.put("type", type);
            }
            // token comes from the argument; requestBody only supplies the signing parameters.
            jsonObject.put("token", token);
            final String value = "/api/rest/commerce/integrate/template/rights/query";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);
            RequestBody requestBodyReal = RequestBodyBuilder.buildSigned(value, jsonObject, requestBody);

            Single single = null;

            if (!TextUtils.isEmpty(baseUrl)) {
                single = api.queryUserModel(baseUrl + value, requestBodyReal);
            } else {
                single = api.queryUserModel(requestBodyReal);
            }
            single = single.subscribeOn(io.reactivex.schedulers.Schedulers.io());
            return IapClient.<ModelResp>applyScheduler(single);
        } catch (Exception e) {
            AppLogger.e("AcmeHttpCore", "query_user_coin->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Unlike the methods above, this one takes no base URL or RequestParams. It always uses the
     * fixed path and picks the body builder by whether the model carries a token.
     */
    public static Single<VipPerformResp> performVip2(OrderVipPerform orderVipPerform) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(orderVipPerform);

            JSONObject jsonObject = new JSONObject(json);

            RequestBody requestBodyReal = null;
            // A non-empty token selects buildWithToken; a null or empty one falls back to build.
            if (!TextUtils.isEmpty(orderVipPerform.token)) {
                requestBodyReal = RequestBodyBuilder.buildWithToken("/api/rest/commerce/integrate/vip/perform", jsonObject);
            } else {
                requestBodyReal = RequestBodyBuilder.build("/api/rest/commerce/integrate/vip/perform", jsonObject);
            }

            RequestBody finalRequestBodyReal = requestBodyReal;
            IapApi api = ApiClientFactory.createApi(IapApi.class, "/api/rest/commerce/integrate/vip/perform");
            // No subscribeOn is applied before wrapping, so the request relies on applyScheduler's
            // own subscribeOn(io), and the listener broadcast runs on that io thread.
            return IapClient.<VipPerformResp>applyScheduler(api.performVip(finalRequestBodyReal));
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * Queries goods with a VipGoodsReq. getVipGoodsConfigV2 sends to the same endpoint with a
     * VipGoodsReqV2 and differs only in which model is serialized.
     */
    public static Single<VipGoodsConfigResp> getVipGoodsConfig2(VipGoodsReq req) {
        try {

            Gson gson = new Gson();
            String json = gson.toJson(req);

            JSONObject jsonObject = new JSONObject(json);
            // No leading slash, so Retrofit appends this path to the base URL's path rather than
            // to the host root.
            final String value = "api/rest/commerce/integrate/commodity/foreign/query";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);
            RequestBody requestBodyReal = RequestBodyBuilder.buildWithToken(value, jsonObject);

            // Because of the observeOn here, the shared listeners for this call run on the main
            // thread.
            Single<VipGoodsConfigResp> respSingle = api.getVipGoodsConfig(requestBodyReal).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            return IapClient.<VipGoodsConfigResp>applyScheduler(respSingle);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    public static Single<VipGoodsConfigResp> getVipGoodsConfigV2(VipGoodsReqV2 req) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(req);

            JSONObject jsonObject = new JSONObject(json);
            final String value = "api/rest/commerce/integrate/commodity/foreign/query";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);
            RequestBody requestBodyReal = RequestBodyBuilder.buildWithToken(value, jsonObject);


            Single<VipGoodsConfigResp> vipGoodsConfigResp = api.getVipGoodsConfig(requestBodyReal).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            return IapClient.<VipGoodsConfigResp>applyScheduler(vipGoodsConfigResp);
        } catch (Exception e) {
            return Single.error(e);
        }
    }


    /**
     * Wraps an API Single so each response is first broadcast to the shared listeners and then
     * passed on. The outer Single subscribes on an io thread and delivers on the main thread.
     */
    private static <T extends BaseResponse> Single<T> applyScheduler(final Single<T> single) {
        return Single.<T>create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) throws Exception {
                // setDisposable ties the inner subscription to the emitter, so disposing the
                // returned Single also disposes the underlying request.
                emitter.setDisposable(single.subscribeWith(new DisposableSingleObserver<T>() {
                    @Override
                    public void onSuccess(T response) {
                        // Listeners are notified before the subscriber receives the value.
                        notifyListeners(response);
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP status errors are broadcast, as a synthetic BaseResponse: a
                        // 401 with message "Unauthorized" reaches listeners as code 401 and
                        // message "Unauthorized". Network or parse failures go straight to the
                        // subscriber without a broadcast.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.code = httpException.code();
                            baseResponse.message = httpException.message();
                            notifyListeners(baseResponse);
                        }
                        emitter.onError(e);
                    }
                }));
            }
        }).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Queries VIP status for the given token using buildWithToken and the fixed path; build errors
     * are logged and returned as an error Single.
     */
    public static Single<VipQueryResp> queryUserVip2(String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            final String value = "api/rest/commerce/integrate/vip/query";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);
            RequestBody requestBodyReal = RequestBodyBuilder.buildWithToken(value, jsonObject);

            Single<VipQueryResp> vipQueryRespSingle = api.queryUserVip(requestBodyReal).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            return IapClient.<VipQueryResp>applyScheduler(vipQueryRespSingle);
        } catch (Exception e) {
            AppLogger.e("AcmeHttpCore", "query_user_vip->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * This and the two methods below share one shape: serialize the model with Gson, build with
     * buildWithToken against a fixed path, observe on main and wrap with applyScheduler.
     */
    public static Single<VipFuncStatusResp> queryVipFuncStatus2(VipFuncStatusReq req) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(json);
            final String value = "api/rest/commerce/integrate/vip/function/query";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);

            RequestBody httpRequestBody = RequestBodyBuilder.buildWithToken(value, jsonObject);
            Single<VipFuncStatusResp> respSingle = api.queryVipFuncStatus(httpRequestBody).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            return IapClient.<VipFuncStatusResp>applyScheduler(respSingle);
        } catch (Exception e) {
            AppLogger.e("AcmeHttpCore", "query_vip_func_status->e=" + e.getMessage(), e);
            return Single.error(e);
        }

    }


    public static Single<VipNoticeGetResp> queryVipNotice2(VipNoticeGetReq req) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(json);
            final String value = "/api/rest/commerce/integrate/subscribe/query/notice/extend";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);

            RequestBody httpRequestBody = RequestBodyBuilder.buildWithToken(value, jsonObject);
            Single<VipNoticeGetResp> respSingle = api.queryVipNotice(httpRequestBody).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            return IapClient.<VipNoticeGetResp>applyScheduler(respSingle);
        } catch (Exception e) {
            AppLogger.e("AcmeHttpCore", "setVipNotice->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    public static Single<VipNoticeSetResp> setVipNotice2(VipNoticeSetReq req) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(json);
            final String value = "/api/rest/commerce/integrate/subscribe/accept/notice/extend";
            IapApi api = ApiClientFactory.createApi(IapApi.class, value);

            RequestBody httpRequestBody = RequestBodyBuilder.buildWithToken(value, jsonObject);
            Single<VipNoticeSetResp> respSingle = api.setVipNotice(httpRequestBody).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            return IapClient.<VipNoticeSetResp>applyScheduler(respSingle);
        } catch (Exception e) {
            AppLogger.e("AcmeHttpCore", "setVipNotice->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Calls each non-null listener in turn with the same response; the boolean each one returns is
     * ignored, and an exception from one listener stops the rest from being called.
     */
    private static void notifyListeners(BaseResponse baseResponse) {
        for (ResponseListener responseListener : listeners.values()) {
            if (responseListener == null) {
                continue;
            }
            responseListener.onResponse(baseResponse);
        }
    }


}
