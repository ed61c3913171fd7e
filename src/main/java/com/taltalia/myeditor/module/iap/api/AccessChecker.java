/*
 * Loads the goods list for the domestic purchase page from the server's VIP goods configuration.
 * requestGoodsList builds the request from the country code, the default locale's language and the
 * user's organic state. It runs the call on the io scheduler and hands the result to the callback
 * on the main thread. toGoods turns each usable entry into a DomesticGoods.
 */
package com.taltalia.myeditor.module.iap.api;

import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfigResp;
import com.taltalia.mobile.platform.iap.model.VipGoodsReq;
import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.goods.domestic.DomesticGoods;
import com.taltalia.myeditor.router.app.AppServiceProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Server access of the domestic purchase page: the goods list it offers, from the VIP goods
 * configuration of the user's country and language (same request rules as GoodsLoader).
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    /** Delivers the goods on the main thread, or the error message. */
    public static void requestGoodsList(final ResultCallback<List<DomesticGoods>> callback) {
        // The organic flag picks the request's third argument: 3 for non-organic users, 2
        // otherwise. Only non-organic users also send their media source.
        boolean nonOrganic = AppServiceProxy.isNonOrganic();
        VipGoodsReq request = new VipGoodsReq(IapManager2.getInstance().getCountryCode(),
                Locale.getDefault().getLanguage(), nonOrganic ? 3 : 2, 0);
        if (nonOrganic) {
            request.fineChannel = AppServiceProxy.getCurMediaSource();
        }
        // The request runs on the io scheduler, and its result is delivered on the main thread, so
        // the callback may update views.
        IapClient.getVipGoodsConfig2(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<VipGoodsConfigResp>() {
                    @Override
                    public void onSuccess(VipGoodsConfigResp resp) {
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null) {
                            callback.onSuccess(toGoods(resp));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Only the error's message is passed on, and it may be null.
                            callback.onError(e.getMessage());
                        }
                    }
                });
    }

    private static List<DomesticGoods> toGoods(VipGoodsConfigResp resp) {
        List<DomesticGoods> goodsList = new ArrayList<>();
        // A null response or null data gives an empty list, which onSuccess receives as a success,
        // not an error.
        if (resp == null || resp.data == null) {
            return goodsList;
        }
        for (VipGoodsConfig config : resp.data) {
            // Entries without a goods id are skipped, so the list can be shorter than the server
            // data.
            if (config == null || config.goodsId == null) {
                continue;
            }
            DomesticGoods goods = new DomesticGoods();
            goods.setGoodsId(config.goodsId);
            goods.setOrder(config.order);
            // Only the first text entry is used. Goods with no usable text entry keep no title,
            // description or label.
            if (config.textInfoList != null && !config.textInfoList.isEmpty() && config.textInfoList.get(0) != null) {
                VipGoodsConfig.TextInfo text = config.textInfoList.get(0);
                goods.setTitle(text.title);
                goods.setDescription(text.description);
                goods.setLabel(text.offerLabel);
            }
            goodsList.add(goods);
        }
        return goodsList;
    }
}
