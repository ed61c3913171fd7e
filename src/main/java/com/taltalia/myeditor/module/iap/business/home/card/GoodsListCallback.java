/*
 * Receives the raw goods configs from a goods response, on the main thread.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;

import java.util.List;

public interface GoodsListCallback {
    void onGoodsLoaded(List<VipGoodsConfig> goods);
}
