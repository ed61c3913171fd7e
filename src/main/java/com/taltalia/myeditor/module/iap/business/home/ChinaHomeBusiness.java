package com.taltalia.myeditor.module.iap.business.home;

/**
 * The premium home's goods in China: the monthly and yearly membership, paid through the domestic
 * channels (the pay channel is chosen by the purchase flow, not here), with the same goods ids,
 * prices and privileges as the base offer.
 */
public class ChinaHomeBusiness extends BaseSubscriptionProducts {

    public ChinaHomeBusiness(String from) {
        super(from);
    }
}
