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

import peltevo.annotations.o;

import io.rxcore.x;

import nethttp.ab;

/**
 * Endpoint paths. Some start with '/' and some don't; keep each string exactly as written.
 * IapClient repeats several of them as literals: it builds baseUrl + path URLs and passes the same
 * text to createApi and the body builders.
 */
public interface IapApi {

    //查询用户vip
    @o(value = "api/rest/commerce/integrate/vip/query")
    x<VipQueryResp> queryUserVip(@peltevo.b.a_2 ab request);

    //vip开通
    @o(value = "/api/rest/commerce/integrate/vip/perform")
    x<VipPerformResp> performVip(@peltevo.b.a_2 ab request);

    //消耗品验证上报
    @o(value = "/api/rest/commerce/integrate/consumable/perform")
    x<ConsumableResp> consumablePerform(@peltevo.b.a_2 ab request);

    /**
     * Same endpoint, with the address given in url. IapClient uses this form only when baseUrl is
     * non-empty, passing baseUrl plus the annotated path.
     */
    @o
    x<ConsumableResp> consumablePerform(@peltevo.b.x String url, @peltevo.b.a_2 ab request);

    //模版
    //1.查询模板信息
    @o(value = "/api/rest/commerce/integrate/template/rights/query")
    x<ModelResp> queryUserModel(@peltevo.b.a_2 ab request);

    @o
    x<ModelResp> queryUserModel(@peltevo.b.x String url, @peltevo.b.a_2 ab request);

    //2.使用模板信息
    @o(value = "/api/rest/commerce/integrate/template/rights/consume")
    x<ModelConsumeResp> queryUserModelConsume(@peltevo.b.a_2 ab request);

    @o
    x<ModelConsumeResp> queryUserModelConsume(@peltevo.b.x String url, @peltevo.b.a_2 ab request);


    //2.1. 用户权益查询
    @o(value = "/api/rest/commerce/integrate/user/rights/query")
    x<RightTempResp> queryUserRightTemp(@peltevo.b.a_2 ab request);

    /**
     * Called by IapClient.queryUserRightTemp when a baseUrl is supplied; otherwise the overload
     * above is used.
     */
    @o
    x<RightTempResp> queryUserRightTemp(@peltevo.b.x String url, @peltevo.b.a_2 ab request);

    //3. 用户虚拟币账户查询
    @o(value = "/api/rest/commerce/integrate/virtual/account/query")
    x<CoinQueryResp> queryUserCoin(@peltevo.b.a_2 ab request);

    @o
    x<CoinQueryResp> queryUserCoin(@peltevo.b.x String url, @peltevo.b.a_2 ab request);

    //3.1. 用户虚拟币账户操作记录查询
    @o(value = "/api/rest/commerce/integrate/virtual/log/query")
    x<CoinLogQueryResp> queryUserCoinLog(@peltevo.b.a_2 ab request);


    //4. 订单开通
    @o(value = "/api/rest/commerce/integrate/order/consume")
    x<BaseResponse> orderConsume(@peltevo.b.a_2 ab request);

    /**
     * Both orderConsume forms take the body IapClient signs with the order/consume path, so the
     * path here and there must stay identical.
     */
    @o
    x<BaseResponse> orderConsume(@peltevo.b.x String url, @peltevo.b.a_2 ab request);

    @o(value = "/api/rest/commerce/integrate/consume/exchangeCode")
    x<BaseResponse> exchangeVipCode(@peltevo.b.a_2 ab request);

    //5. 查询商品
    @o(value = "api/rest/commerce/integrate/commodity/query")
    x<SkuDetailQueryResp> querySkuDetailsList(@peltevo.b.a_2 ab request);


    //商品查询
    @o(value = "api/rest/commerce/integrate/commodity/foreign/query")
    x<VipGoodsConfigResp> getVipGoodsConfig(@peltevo.b.a_2 ab request);

    @o(value = "api/rest/commerce/integrate/order/query")
    x<OrderStatus> queryOrderStatus(@peltevo.b.a_2 ab request);

    @o(value = "api/rest/commerce/integrate/app/prepay")
    x<ChargeResp> getPayCharge(@peltevo.b.a_2 ab request);

    //上报订单号
    @o(value = "api/rest/commerce/integrate/googleOrder/buriedPoint")
    x<BaseResponse> reportOrderToServer(@peltevo.b.a_2 ab request);


    // vip 功能开关查询
    @o(value = "api/rest/commerce/integrate/vip/function/query")
    x<VipFuncStatusResp> queryVipFuncStatus(@peltevo.b.a_2 ab request);

    // vip 续费状态查询
    @o(value = "/api/rest/commerce/integrate/subscribe/query/notice/extend")
    x<VipNoticeGetResp> queryVipNotice(@peltevo.b.a_2 ab request);

    // vip 续费开关设置
    @o(value = "/api/rest/commerce/integrate/subscribe/accept/notice/extend")
    x<VipNoticeSetResp> setVipNotice(@peltevo.b.a_2 ab request);
}
