package com.taltalia.myeditor.module.iap.interceptor.google;

import com.taltalia.myeditor.module.iap.billing2.IapProductIdProvider;
import com.taltalia.myeditor.module.iap.channel.general.PayChannelBase;
import com.taltalia.myeditor.vivaiap.payment.PayParam;

/**
 * Google Play channel: the goods id is the store SKU; in-app goods (lifetime packs, coins) are
 * bought as "inapp", everything else as a subscription. The purchases are reloaded afterwards.
 */
public class GooglePayChannel extends PayChannelBase {

    @Override
    protected String getClientKey() {
        return "google";
    }

    @Override
    protected PayParam buildParam(String goodsId, String payChannel) {
        PayParam param = super.buildParam(goodsId, payChannel);
        boolean inApp = new IapProductIdProvider().getInAppSkus().contains(goodsId);
        param.getExtra().putBoolean("SkuTypeSubs", !inApp);
        param.getExtra().putBoolean("SkuTypeConsume", false);
        param.getExtra().putBoolean("AutoConsume", false);
        return param;
    }
}
