/*
 * Declares, for Retrofit, the commerce endpoints used for in-app purchases: VIP status and
 * activation, consumables, templates, rights, virtual coin accounts, orders, goods, payment and
 * renewal notices. Every call is a POST whose body is a prebuilt RequestBody, and each result
 * arrives as an RxJava Single. Several calls come in pairs: one bound to a fixed path and one
 * taking a full URL, which IapClient uses when a caller supplies its own base URL.
 */
package com.taltalia.mobile.platform.iap;

import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.iap.model.ChargeResp;
import com.taltalia.mobile.platform.iap.model.CoinLogQueryResp;
import com.taltalia.mobile.platform.iap.model.CoinQueryResp;
import com.taltalia.mobile.platform.iap.model.ConsumableResp;
import com.taltalia.mobile.platform.iap.model.ModelConsumeResp;
import com.taltalia.mobile.platform.iap.model.ModelResp;
import com.taltalia.mobile.platform.iap.model.OrderStatus;
import com.taltalia.mobile.platform.iap.model.RightTempResp;
import com.taltalia.mobile.platform.iap.model.SkuDetailQueryResp;
import com.taltalia.mobile.platform.iap.model.VipFuncStatusResp;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfigResp;
import com.taltalia.mobile.platform.iap.model.VipNoticeGetResp;
import com.taltalia.mobile.platform.iap.model.VipNoticeSetResp;
import com.taltalia.mobile.platform.iap.model.VipPerformResp;
import com.taltalia.mobile.platform.iap.model.VipQueryResp;

import retrofit2.http.POST;

import io.reactivex.Single;

import okhttp3.RequestBody;

/**
 * Retrofit resolves a path with a leading slash against the host root, dropping any path in the
 * base URL. A path without one is appended to the base URL's path; this applies to the vip query,
 * commodity, order query, prepay, order report and function query calls.
 */
public interface IapApi {

    //查询用户vip
    @POST(value = "api/rest/commerce/integrate/vip/query")
    Single<VipQueryResp> queryUserVip(@retrofit2.http.Body RequestBody request);

    //vip开通
    @POST(value = "/api/rest/commerce/integrate/vip/perform")
    Single<VipPerformResp> performVip(@retrofit2.http.Body RequestBody request);

    //消耗品验证上报
    @POST(value = "/api/rest/commerce/integrate/consumable/perform")
    Single<ConsumableResp> consumablePerform(@retrofit2.http.Body RequestBody request);

    @POST
    Single<ConsumableResp> consumablePerform(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody request);

    //模版
    //1.查询模板信息
    @POST(value = "/api/rest/commerce/integrate/template/rights/query")
    Single<ModelResp> queryUserModel(@retrofit2.http.Body RequestBody request);

    /**
     * Same endpoint as the overload above, addressed by a full URL instead of the configured base.
     */
    @POST
    Single<ModelResp> queryUserModel(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody request);

    //2.使用模板信息
    @POST(value = "/api/rest/commerce/integrate/template/rights/consume")
    Single<ModelConsumeResp> queryUserModelConsume(@retrofit2.http.Body RequestBody request);

    /**
     * Full-URL form of the template consume call, used when a base URL is supplied.
     */
    @POST
    Single<ModelConsumeResp> queryUserModelConsume(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody request);


    //2.1. 用户权益查询
    @POST(value = "/api/rest/commerce/integrate/user/rights/query")
    Single<RightTempResp> queryUserRightTemp(@retrofit2.http.Body RequestBody request);

    /**
     * Full-URL form of the rights query, used when a base URL is supplied.
     */
    @POST
    Single<RightTempResp> queryUserRightTemp(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody request);

    //3. 用户虚拟币账户查询
    @POST(value = "/api/rest/commerce/integrate/virtual/account/query")
    Single<CoinQueryResp> queryUserCoin(@retrofit2.http.Body RequestBody request);

    /**
     * Full-URL form of the coin account query, used when a base URL is supplied.
     */
    @POST
    Single<CoinQueryResp> queryUserCoin(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody request);

    //3.1. 用户虚拟币账户操作记录查询
    @POST(value = "/api/rest/commerce/integrate/virtual/log/query")
    Single<CoinLogQueryResp> queryUserCoinLog(@retrofit2.http.Body RequestBody request);


    //4. 订单开通
    @POST(value = "/api/rest/commerce/integrate/order/consume")
    Single<BaseResponse> orderConsume(@retrofit2.http.Body RequestBody request);

    /**
     * Full-URL form of the order consume call, used when a base URL is supplied.
     */
    @POST
    Single<BaseResponse> orderConsume(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody request);

    /**
     * Has only a fixed-path form, so it always goes to the configured base URL.
     */
    @POST(value = "/api/rest/commerce/integrate/consume/exchangeCode")
    Single<BaseResponse> exchangeVipCode(@retrofit2.http.Body RequestBody request);

    //5. 查询商品
    @POST(value = "api/rest/commerce/integrate/commodity/query")
    Single<SkuDetailQueryResp> querySkuDetailsList(@retrofit2.http.Body RequestBody request);


    //商品查询
    @POST(value = "api/rest/commerce/integrate/commodity/foreign/query")
    Single<VipGoodsConfigResp> getVipGoodsConfig(@retrofit2.http.Body RequestBody request);

    @POST(value = "api/rest/commerce/integrate/order/query")
    Single<OrderStatus> queryOrderStatus(@retrofit2.http.Body RequestBody request);

    @POST(value = "api/rest/commerce/integrate/app/prepay")
    Single<ChargeResp> getPayCharge(@retrofit2.http.Body RequestBody request);

    //上报订单号
    @POST(value = "api/rest/commerce/integrate/googleOrder/buriedPoint")
    Single<BaseResponse> reportOrderToServer(@retrofit2.http.Body RequestBody request);


    // vip 功能开关查询
    @POST(value = "api/rest/commerce/integrate/vip/function/query")
    Single<VipFuncStatusResp> queryVipFuncStatus(@retrofit2.http.Body RequestBody request);

    // vip 续费状态查询
    @POST(value = "/api/rest/commerce/integrate/subscribe/query/notice/extend")
    Single<VipNoticeGetResp> queryVipNotice(@retrofit2.http.Body RequestBody request);

    // vip 续费开关设置
    @POST(value = "/api/rest/commerce/integrate/subscribe/accept/notice/extend")
    Single<VipNoticeSetResp> setVipNotice(@retrofit2.http.Body RequestBody request);
}
